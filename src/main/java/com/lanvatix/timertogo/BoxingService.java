package com.lanvatix.timertogo;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BoxingService extends Service implements TextToSpeech.OnInitListener {

    /**
     * startForeground requires a nonzero id.
     */
    private static final int NOTIFICATION_ID = 71;

    private static final int STOPPED = 2;
    private static final int PAUSED = 3;
    private static final int RESUMED = 4;

    private static final int TICK_MSG = 7;
    private static final String TAG = "BoxingService";

    private int mState = STOPPED;
    // время начала текущего отсчёта
    private long mStartTime = 0;
    // длительность текущего периода
    private long mWorkTime = 0;
    // отдыховое
    private long mRestTime = 0;
    // номер текущего раунда
    private int mRound = 0;
    // Сигнал за 10 секунд до конца отдыха
    private Boolean mEndRest;
    // 3 2 1 при окончании отдыха
    private Boolean mEndCnt;
    // Для звукового файла
    private String mSoundPath;
    private String mSound;
    // Отключение всех раундовых сигналов
    private String mMute = "NO";
    // Подготовительное время
    private Integer mPrepTime;
    private Integer mPrepTimeFlag;
    private Integer mPrepTimeUsed;
    // Раундовые чирки
    private Integer mRoundChirp;
    private Integer mNextRoundChirp;
    // Вибра включена?
    private Boolean mVib;
    //TTS
    private TextToSpeech tts;
    // переменная для хранения рабочего времени с таймера
    private RoundTimer mRoundTimer;
    /**
     * This one object is changed in place and sent to every client on each broadcast.
     */
    private DisplayedTimer mTimer = new DisplayedTimer();
// SoundPool
    private SoundPool mSounds;
    private int mSnd1;
    private int mSnd2;
    private int mSndMy;
    private int mSnd22;
    private int mSnd23;
    private int mSnd3;
    private int mSnd4;

    private PowerManager.WakeLock mWakeLock;

    // сигнатура метода startForeground
    private static final Class<?>[] mStartForegroundSgn = new Class[]{
            int.class, Notification.class};
    // сигнатура метода stopForeground
    private static final Class<?>[] mStopForegroundSgn = new Class[]{
            boolean.class};

    private Method mStartForeground;
    private Method mStopForeground;
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    private Long mRoundTimeTmp = 0L;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // инициализация звуков
        initSoundSystem();
        // инициализация TTS, обработчик - сам сервис
        tts = new TextToSpeech(this, this);

        // блокировка сна
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // совместимость с ранними версиями
        initServiceCompat();

        // получение настроек, предпочтительно однократно при старте
        // раунцид чирки
        mRoundChirp = Integer.parseInt(getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getString("key_round_chirp", "0"));
        // mNextRoundChirp holds the elapsed time of the next chirp, starting at one interval.
        mNextRoundChirp = mRoundChirp;
        // вибра
        mVib = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getBoolean("vibrate", false);
        // сигнал перед концом отдыха
        mEndRest = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getBoolean("restwarning", false);
        // 3 2 1 при окончании отдыха
        mEndCnt = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getBoolean("restcnt", false);
        // гонг
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
        mSoundPath = preferences.getString("bellpath", "");
        mSound = preferences.getString("key_round_sound", "Just_a_Bell");
        // подготовительное время
        mPrepTime = Integer.parseInt(getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getString("key_prep", "0"));
        mPrepTimeFlag = 0;
        mPrepTimeUsed = 0;


    }
    @Override
     public void onStart(Intent intent, int startId) {
        // поднять сервис на уровень foreground, чтобы он не
        // закрывался системой
        startForegroundCompat(NOTIFICATION_ID, new Notification());
        Log.e(TAG, "onStart");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundCompat(NOTIFICATION_ID, new Notification());
        Log.e(TAG, "onStartCommand");
        // The system restarts the service after killing it.
        return START_STICKY;
    }

    private void initServiceCompat() {
        try {
            // If lookup fails, both methods stay null and the compat wrappers do nothing.
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSgn);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSgn);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
        }
    }

    /**
     * This is a wrapper around the new startForeground method; it does
     * nothing if that method is not available.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try {
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
                Log.e(TAG, "Unable to invoke:" + Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                // Should not happen.
                Log.e(TAG, "Unable to invoke:" + Log.getStackTraceString(e));
            }
            return;
        }
    }

    /**
     * This is a wrapper around the new stopForeground method; it does
     * nothing if that method is not available.
     */
    void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
                Log.e(TAG, "Unable to invoke:" + Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                // Should not happen.
                Log.e(TAG, "Unable to invoke:" + Log.getStackTraceString(e));
            }
            return;
        }
    }

    @Override
    public void onDestroy() {
        //Don't forget to shutdown tts!
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
        // Clients are dropped, ticking and the prep countdown stop, and the wake lock and sounds are
        // released before the service leaves the foreground.
        mCallbacks.kill();
        mHandler.removeCallbacksAndMessages(null);
        if (mWakeLock.isHeld()) mWakeLock.release();
        mSounds.release();
        stopForegroundCompat(NOTIFICATION_ID);

    }

    /**
     * The IRemoteInterface is defined through IDL
     */
    private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {

        /**
         * Registers a callback to be called by this service.
         */

        public void registerCallback(IRemoteServiceCallback cb) {
            if (cb != null) {
                mCallbacks.register(cb);
                // A newly registered client gets the current state at once instead of waiting for
                // the next tick.
                if (mState != STOPPED) {
                    mHandler.sendBroadcasts();
                }
            }

        }

        public void unregisterCallback(IRemoteServiceCallback cb)
                throws RemoteException {
            if (cb != null) {
                mCallbacks.unregister(cb);
            }
        }

        public boolean isTimerRunning() {
            return mState != STOPPED;
        }

        /**
         * Toggle the state of the timer
         *
         * @throws RemoteException
         */
        @Override
        public void toggleTimer() throws RemoteException {

            // A pending tick is dropped first so that a toggle never leaves two tick chains
            // running.
            mHandler.removeMessages(TICK_MSG);

            // While the timer counts, mState is PAUSED (the button then offers pause). After a
            // pause it is RESUMED. Both STOPPED and RESUMED start counting from now, so mWorkTime
            // must already hold the remaining seconds.
            if (mState == STOPPED || mState == RESUMED) {
                mStartTime = SystemClock.uptimeMillis();
                if (mState == STOPPED) {
                    // A pause of an earlier run is not one of this countdown.
                    mPrepTimeFlag = 0;
                    // Queued before the first tick with the same delay, so it runs first and sets
                    // mStartTime, mWorkTime and mRound before that tick reads them.
                    mHandler.postDelayed(new Runnable() {
                        // mPrepTimeUsed is the number of prep seconds used by an earlier start
                        // that was paused. For example, prep 10 paused at secondsLeft = 6 leaves
                        // mPrepTimeUsed = 4, so the next start counts 6, 5, ... 1.
                        Integer secondsLeft = mPrepTime - mPrepTimeUsed;
                        // True once secondsLeft has been shown; the next run comes a second later.
                        boolean shown = false;

                        @Override
                        public void run() {
                            if (shown) {
                            // mPrepTimeFlag is set by a pause. resetTimer sees the flag, clears it
                            // and keeps mPrepTimeUsed, which then records how far the countdown got.
                            if (mPrepTimeFlag == 1) {
                                try {
                                    resetTimer();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                mPrepTimeUsed = mPrepTime - secondsLeft;
                                secondsLeft = 0;
                                return;
                            }
                                secondsLeft--;
                            }
                            if (secondsLeft > 0) {
                                mTimer.time = secondsLeft;
                                mTimer.type_id = R.string.prep_time;
                                mHandler.sendBroadcasts();
                                shown = true;
                                // Each prep second is a run of its own, so the main thread never
                                // waits; the first tick moves along behind the countdown.
                                mHandler.removeMessages(TICK_MSG);
                                mHandler.postDelayed(this, 1000);
                                mHandler.sendEmptyMessageDelayed(TICK_MSG, 1000);
                                return;
                            }
                            mPrepTimeUsed = 0;
                            mTimer.type_id = R.string.work_time;
                            mStartTime = SystemClock.uptimeMillis();
                            // A nonzero value from setWorkTime overrides only the first round.
                            // Later rounds use roundTime.
                            if (mRoundTimeTmp != 0) {
                                mWorkTime = mRoundTimeTmp;
                            } else {
                                mWorkTime = mRoundTimer.roundTime;
                            }
                            mRestTime = mRoundTimer.restTime;
                            mRound = 1;
                            mTimer.color = DisplayedTimer.COLOR_GREEN;
                            // 1 раундовый сигнал
                            if (mSound.equals("Just_a_Bell")) {
                                play(mSnd23);
                            } else if (mSound.equals("My_Bell") &&  !mSoundPath.equals("")) { play(mSndMy);
                            }else
                                play(mSnd1);

                            // Held until the last round ends, so counting goes on with the screen
                            // off.
                            mWakeLock.acquire();
                        }

                    }, 1000);
                }
                // The first tick comes one second after start, so the display never shows the full
                // time twice.
                mHandler.sendEmptyMessageDelayed(TICK_MSG, 1000);
                mState = PAUSED;
                mTimer.spbutton_id = R.string.pause;

            } else {
                mPrepTimeFlag =1;
                mState = RESUMED;
                // Only whole seconds are taken off. For example, 180 s paused after 42.7 s leaves
                // 138 s, and the lost fraction is not restored.
                long my_time = (SystemClock.uptimeMillis() - mStartTime)/1000 ;
                mWorkTime = mWorkTime - my_time;
                mTimer.spbutton_id = R.string.resume;
                mHandler.sendBroadcasts();

            }

        }

        /**
         * Update displayed time to the state of timer
         *
         * @throws RemoteException
         */
        @Override
        public void setTimer(RoundTimer timer) throws RemoteException {


            mRoundTimer = timer;
            resetTimer();

            mHandler.sendBroadcasts();
        }

        /**
         * Set the work time used for the next start
         */
        @Override
        public void setWorkTime(long my_time) {
            mRoundTimeTmp = my_time;
        }

        @Override
        public void muteTimer() {
            if (mMute.equals("NO")) {
                mMute = "YES";
            } else
                mMute = "NO";
        }


        @Override
        public void unmuteTimer() {
            mMute = "NO";


        }

        /**
         * Update displayed time to the state of timer
         *
         * @throws RemoteException
         */
        @Override
        public void resetTimer() throws RemoteException {
            // The prep countdown's pending run goes with the ticks, and the wake lock taken after
            // prep is let go.
            mHandler.removeCallbacksAndMessages(null);
            if (mWakeLock.isHeld()) mWakeLock.release();
            // A reset shows the full round length for round 1 and re-reads all settings, so
            // changes apply at the next start.
            mTimer.time = mRoundTimer.roundTime;
            mTimer.color = DisplayedTimer.COLOR_BLACK;
            mTimer.round = 1;
            mTimer.spbutton_id = R.string.start;
            mTimer.type_id = R.string.work_time;
            mState = STOPPED;
            // получение настроек раунцид чирков
            mRoundChirp = Integer.parseInt(getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getString("key_round_chirp", "0"));
            mNextRoundChirp = mRoundChirp;
            // вибра
            mVib = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getBoolean("vibrate", false);
            // сигнал перед концом отдыха
            mEndRest = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getBoolean("restwarning", false);
            // 3 2 1 при окончании отдыха
            mEndCnt = getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getBoolean("restcnt", false);
            // гонг
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            mSoundPath = preferences.getString("bellpath", "");
            mSound = preferences.getString("key_round_sound", "Just_a_Bell");
            // The custom bell is reloaded so that a changed bellpath takes effect without
            // restarting the service; the old one is unloaded first.
            mSounds.unload(mSndMy);
            mSndMy = mSounds.load(mSoundPath, 0);
            mPrepTime = Integer.parseInt(getSharedPreferences(TimersDataBase.DEFAULT_PREFERENCES, MODE_PRIVATE).getString("key_prep", "0"));
            if (mPrepTimeFlag !=1) mPrepTimeUsed = 0;
                else
                mPrepTimeFlag=0;
            // Cleared on every reset, so a value set with setWorkTime lasts only until the next
            // reset, and the first round is the timer's own otherwise.
            mRoundTimeTmp = 0L;

        }

    };


    private final InternalHandler mHandler = new InternalHandler();

    final RemoteCallbackList<IRemoteServiceCallback> mCallbacks = new RemoteCallbackList<IRemoteServiceCallback>();

    private class InternalHandler extends Handler {
        private boolean mIsRest = false;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TICK_MSG:
                    // The old start is kept in a local because the period switch below moves
                    // mStartTime, but the next tick must still be timed from this period.
                    long start = mStartTime;
                    long uptime = SystemClock.uptimeMillis();
                    long overall = (uptime - start) / 1000;
                    long wt = mWorkTime - overall;
                    mTimer.time = wt;
                    mTimer.round = mRound;

                    Log.i("ZZZ", "start" + start + "   wt" + wt + "   uptime" + uptime + "  overall" + overall);

                    if (wt <= 0) {    // время текущего периода истекло
                        // A restTime of 0 skips rest, and the next round starts at once.
                        if (mIsRest || mRoundTimer.restTime == 0) { // Отдых закончился, начинается раунд
                            // The tick showing 0 counts as the first second of the new period. So
                            // the new length is one short, and mStartTime is moved a second ahead
                            // below. For example, roundTime 180 shows 0, then 179.
                            mWorkTime = mRoundTimer.roundTime - 1;
                            mRound++;
                            mTimer.color = DisplayedTimer.COLOR_GREEN;
                            mTimer.type_id = R.string.work_time;
                            // 1 раундовый сигнал
                            if (mSound.equals("Just_a_Bell")) {
                                play(mSnd23);
                            } else if (mSound.equals("My_Bell") && !mSoundPath.equals("")) {
                                play(mSndMy);
                            } else
                                play(mSnd1);
                            mIsRest = false; // на начале раунда снова надо вспомнить о раунцид чирковом.
                            mNextRoundChirp = mRoundChirp; // для раунцид чирка ...
                        } else if (mRound == mRoundTimer.roundsNumber) { // последний раунд - без отдыха
                            mRound++;
                        } else { // Раунд закончился, начинается отдых

                            mWorkTime = mRestTime - 1;
                            mTimer.color = DisplayedTimer.COLOR_RED;
                            mTimer.type_id = R.string.rest_time;
                            // 2 окончание раунда сигнал
                            if (mSound.equals("Just_a_Bell")) {
                                play(mSnd23);
                            } else if (mSound.equals("My_Bell") && !mSoundPath.equals("")) {
                                play(mSndMy);
                            } else
                                play(mSnd3);
                            mIsRest = true;
                        }
                        mStartTime = 1000 + uptime; // новый период отсчитывается со следующей секунды
                    } else if (wt == mRoundTimer.roundWarning &&
                            (!mIsRest)) { // предупреждение о скором конце раунда
                        mTimer.color = DisplayedTimer.COLOR_YELLOW;
                        play(mSnd2);
                    } else if (wt == (mRoundTimer.roundTime - mNextRoundChirp) // периодический сигнал внутри раунда
                            && (!mIsRest) && (mNextRoundChirp != 0)) {
                        play(mSnd22);
                        mNextRoundChirp=mNextRoundChirp+mRoundChirp;
                    } else if (wt == 10 && mEndRest && mIsRest) {
                        play(mSnd22);
                    } else if (wt == 3 && mEndCnt && mIsRest) {
                        speakOut("3");
                    } else if (wt == 2 && mEndCnt && mIsRest) {
                        speakOut("2");
                    } else if (wt == 1 && mEndCnt && mIsRest) {
                        speakOut("1");

                    }

                    // The last period is over. No tick is scheduled, so counting stops, and the
                    // wake lock taken after prep is released.
                    if (mRound == mRoundTimer.roundsNumber + 1) {
                        mIsRest = false;
                        mTimer.color = DisplayedTimer.COLOR_BLACK;
                        mTimer.spbutton_id = R.string.start;
                        // 4 раундовый сигнал - окончание бабаха
                        if (mSound.equals("Just_a_Bell")) {
                            play(mSnd23);
                        } else if (mSound.equals("My_Bell") && !mSoundPath.equals("")) {
                            play(mSndMy);
                        } else
                            play(mSnd4);
                        mWakeLock.release();
                        mState = STOPPED;
                        mHandler.sendBroadcasts();

                    } else {
                        sendBroadcasts();
                        long mins = overall / 60;
                        long secs = overall % 60;
                        // Ticks are aligned to whole seconds after start, not to when this tick
                        // ran, so handler delays do not add up. For example, start 5000 and uptime
                        // 7350 give overall 2 and the next tick at 8000.
                        sendMessageAtTime(obtainMessage(TICK_MSG),
                                (mins * 60 + secs + 1) * 1000 + start);
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }

        /**
         * This is called from binder threads through registerCallback and from the handler.
         * beginBroadcast must not run twice at once, hence synchronized.
         */
        public synchronized void sendBroadcasts() {

            final int N = mCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).timeChanged(mTimer);
                } catch (RemoteException e) {
                    // The RemoteCallbackList will take care of removing
                    // the dead object for us.
                }
            }
            mCallbacks.finishBroadcast();


        }


    }

    private void initSoundSystem() {
        // With one stream, a new sound cuts off the one still playing.
        mSounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mSnd1 = mSounds.load(this, R.raw.s1, 0);
        mSnd2 = mSounds.load(this, R.raw.s2, 0);
        mSnd3 = mSounds.load(this, R.raw.s3, 0);
        mSnd4 = mSounds.load(this, R.raw.s4, 0);
        mSnd22 = mSounds.load(this, R.raw.s22, 0);
        mSnd23 = mSounds.load(this, R.raw.s23, 0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        mSoundPath = preferences.getString("bellpath", "");

        // If no bell path is set, the play branches fall back to built-in sounds for My_Bell.
        mSndMy = mSounds.load(mSoundPath, 0);
    }

    private void play(int soundId) {
        // Mute silences sound only. Vibration still follows the vibrate setting.
        if (mMute.equals("NO")) {
            mSounds.play(soundId, 1f, 1f, 0, 0, 1f);
        }
        if (mVib) {
            Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            mVibrator.vibrate(500);
        }
    }

    private void speakOut(String text) {
        // QUEUE_FLUSH drops any unfinished word, so each count is spoken on its second.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US); // можно добавить сюда другие языки если нужно

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");

        }

    }

}
