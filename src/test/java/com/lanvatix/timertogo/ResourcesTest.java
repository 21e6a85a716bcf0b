/*
 * Checks through reflection over every nested class of R that each int resource the app's
 * resources know by name resolves to the same id as its R constant, and that exactly 111 of them
 * exist.
 */
package com.lanvatix.timertogo;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyShippedResourceSitsAtItsRJavaId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int shipped = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				// Non-int fields get 0 and are skipped, and getIdentifier also gives 0 for a name
				// it does not know.
				int id = f.getType() == int.class
						? res.getIdentifier(f.getName(), type.getSimpleName(), "com.lanvatix.timertogo") : 0;
				// Int fields in styleable are attribute indexes, not resource ids, so they are not
				// counted.
				if (id != 0 && !type.getSimpleName().equals("styleable")) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					shipped++;
				}
			}
		}
		assertEquals(111, shipped);
	}
}
