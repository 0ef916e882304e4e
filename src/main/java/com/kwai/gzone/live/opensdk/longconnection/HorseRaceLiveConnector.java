/*
 * Races candidate connections round by round, adopts the winning LongConnection, and keeps caller
 * listeners and state requests so they survive each new race. connect races through raceAndConnect
 * until a race has succeeded. raceRound runs one round's HorseRace and moves to the next round on
 * error; the winner replaces the current connection, gets every stored listener attached and is
 * connected. While a race runs, the connecting flag is set and state calls queue in
 * pendingActions, which run in order once a winner arrives. reconnect waits the reconnect delay on
 * the main thread and then races again; pauseAudience stops the connector for good.
 */
package com.kwai.gzone.live.opensdk.longconnection;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.livestream.nano.LiveStreamRace;
import com.kuaishou.protobuf.livestream.nano.Network;
import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.http.GsonHolder;
import com.kwai.gzone.live.opensdk.log.LiveLog;
import com.kwai.gzone.live.opensdk.model.Race;
import com.kwai.gzone.live.opensdk.net.NetworkType;
import com.velbeno.livestream.longconnection.ConnectionExceptionListener;
import com.velbeno.livestream.longconnection.LiveStreamListener;
import com.velbeno.livestream.longconnection.LongConnection;
import com.velbeno.livestream.longconnection.LongConnectionClient;
import com.velbeno.livestream.longconnection.MessageListener;
import com.velbeno.livestream.longconnection.SCMessageListener;
import com.velbeno.livestream.longconnection.TimeListener;
import com.velbeno.livestream.longconnection.exception.RaceFailedException;
import com.velbeno.livestream.longconnection.horserace.HorseRace;
import com.velbeno.livestream.longconnection.horserace.HorseRaceFactory;
import com.velbeno.livestream.longconnection.horserace.RaceResult;
import com.velbeno.livestream.longconnection.horserace.Round;
import com.velbeno.utility.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HorseRaceLiveConnector implements LiveConnector {
    static String TAG = "LiveFeedConnection";
    /**
     * Shared race record: its success flag decides whether connect races or connects directly, and
     * its timings, tag and rounds feed buildRaceMessage.
     */
    private final Race race;
    /**
     * True from the start of raceAndConnect until the race's success or error callback; state
     * calls made meanwhile are deferred.
     */
    boolean connecting;

    /**
     * Replaced by each race winner, so anything set on it directly is lost unless it is also kept
     * in the listener fields below.
     */
    LongConnection connection = new LongConnection();

    /**
     * These four listeners are kept so they can be attached to whichever connection wins the next
     * race.
     */
    private ConnectionExceptionListener errorListener;
    private MessageListener connectionListener;
    private LiveStreamListener messageListener;
    private TimeListener heartbeatListener;
    /**
     * SC listeners are only recorded here and are registered when a race result arrives, never on
     * the current connection directly.
     */
    private List<ListenerRegistration> scMessageListeners = new ArrayList<>();

    Disposable raceDisposable;
    Disposable roundDisposable;
    /**
     * Non-null while a delayed re-race is pending; set back to null when the timer fires.
     */
    Disposable reconnectTimer;

    /**
     * Deferred calls, drained in order by a successful race and removed one by one as they run; a
     * failed race leaves them queued.
     */
    List<Runnable> pendingActions = new ArrayList<>();

    /**
     * Set by pauseAudience and never cleared; after that connect and reconnect throw, and race
     * timings are no longer recorded.
     */
    private boolean stopped;
    private boolean lowLatencyMode;
    /**
     * Number of re-races started by the reconnect timer, reported in buildRaceMessage.
     */
    private long reraceCount;
    private HorseRace raceSession;

    public HorseRaceLiveConnector(Race race, boolean lowLatencyMode) {
        this.race = race;
        this.lowLatencyMode = lowLatencyMode;
    }

    /**
     * Invoked from both the result callback and the error callback of raceAndConnect.
     */
    protected void onRaceSuccess() {
        // Reserved for subclasses
    }

    @Override
    public void setErrorListener(ConnectionExceptionListener listener) {
        errorListener = listener;
        connection.setExceptionListener(errorListener);
    }

    @Override
    public void setConnectionListener(MessageListener listener) {
        connectionListener = listener;
        connection.setMessageListener(connectionListener);
    }

    @Override
    public void addMessageListener(LiveStreamListener listener) {
        this.messageListener = listener;
        connection.setLiveStreamListener(messageListener);
    }

    @Override
    public void addHeartbeatListener(TimeListener listener) {
        this.heartbeatListener = listener;
        connection.setTimeListener(heartbeatListener);
    }

    @Override
    public <T extends MessageNano> void registerSCMessageListener(int messageType, Class<T> messageClass, SCMessageListener<T> listener) {
        // Only recorded; onRaceResult registers every stored entry on each new winning connection,
        // so a listener added after a race reaches a connection only after the next race.
        scMessageListeners.add(new ListenerRegistration<T>(messageType, messageClass, listener));
    }

    @Override
    public void connect(LongConnectionClient paramsTemplate) {
        ensureNotStopped();
        // While a race is running, a second connect does nothing. Once a race has succeeded, the
        // template takes the current client's server info so the winning server is reused without
        // racing again.
        if (!race.mSuccess) {
            if (!connecting) {
                raceAndConnect(paramsTemplate);
            }
        } else {
            if (connection.getClient() != null) {
                paramsTemplate.setServerUriInfo(connection.getClient().getServerUriInfo());
            }
            startConnection(paramsTemplate);
        }
    }

    @Override
    public void resume() {
        // 这里需要处理异常情况，当race还没有结束，抢赛中有关播放的操作需要等待connect成功后才执行，
        // 所以这里把resume方法包进一个数组里
        if (!race.mSuccess) {
            // Unlike the state calls below, this is gated on race success rather than on
            // connecting, so it is also deferred before any race starts and after a failed one.
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    connection.resume();
                }
            });
        } else {
            connection.resume();
        }
    }

    @Override
    public LongConnectionClient.ConnectionState getConnectionStatistics() {
        return connection.getServerUriInfo();
    }

    @Override
    public void start() {
        // While racing, the state change is deferred; startPlayback, pauseAnchor and
        // pauseAnchorForShare follow the same pattern with their own state values.
        if (connecting) {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    connection.setState(0);
                    connection.syncState();
                }
            });
        } else {
            connection.setState(0);
            connection.syncState();
        }
    }

    @Override
    public void startPlayback() {
        if (connecting) {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    connection.setState(2);
                    connection.syncState();
                }
            });
        } else {
            connection.setState(2);
            connection.syncState();
        }
    }

    @Override
    public void pauseAnchor() {
        if (connecting) {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    connection.setState(1);
                    connection.syncState();
                }
            });
        } else {
            connection.setState(1);
            connection.syncState();
        }
    }

    @Override
    public void pauseAnchorForShare() {
        if (connecting) {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    // Sets the state without syncState, unlike the other state calls.
                    connection.setState(0);
                }
            });
        } else {
            connection.setState(0);
        }
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    /**
     * Irreversible. Listener fields are cleared first so a race finishing later attaches nothing
     * to the winner. A running race is disposed and the current connection is torn down at once.
     */
    @Override
    public void pauseAudience() {
        if (this.reconnectTimer != null) {
            this.reconnectTimer.dispose();
        }
        stopped = true;
        errorListener = null;
        connectionListener = null;
        messageListener = null;
        heartbeatListener = null;
        // Once the race is disposed no result callback will come, so connecting is cleared and
        // teardown happens at once below. The queued branch applies only when a race is marked
        // running with no disposable recorded.
        if (connecting && raceDisposable != null) {
            raceDisposable.dispose();
            connecting = false;
        }
        if (connecting) {
            pendingActions.add(new Runnable() {
                @Override
                public void run() {
                    connection.setExceptionListener((ConnectionExceptionListener) null);
                    connection.setLiveStreamListener((LiveStreamListener) null);
                    connection.setTimeListener((TimeListener) null);
                    connection.clearListeners();
                    connection.stop();
                }
            });
        } else {
            connection.setExceptionListener((ConnectionExceptionListener) null);
            connection.setLiveStreamListener((LiveStreamListener) null);
            connection.setTimeListener((TimeListener) null);
            connection.clearListeners();
            connection.stop();
        }
    }

    @Override
    public void reconnect(final LongConnectionClient paramsTemplate) {
        ensureNotStopped();
        if (reconnectTimer == null) {
            // Only one timer exists at a time: calls made while one is pending are ignored, and
            // the delay is read from the connection held at call time.
            reconnectTimer =
                    Observable.timer(connection.getReconnectDelay(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long tick) {
                                    // Runs on the main thread. If a race is already
                                    // running when the timer fires, no new race starts, but the
                                    // timer is still cleared.
                                    if (!connecting) {
                                        // Detaching these from the old connection stops it
                                        // reporting errors or stream messages during the new race;
                                        // onRaceResult later releases it.
                                        connection.setExceptionListener((ConnectionExceptionListener) null);
                                        connection.setLiveStreamListener((LiveStreamListener) null);
                                        reraceCount += 1;
                                        race.clearState();
                                        raceAndConnect(paramsTemplate);
                                    }
                                    reconnectTimer = null;
                                }
                            });
        }
    }

    private void startConnection(LongConnectionClient paramsTemplate) {
        connection.setClient(paramsTemplate);
        connection.connect();
    }

    private void raceAndConnect(LongConnectionClient paramsTemplate) {
        LiveLog.debugNamed(TAG, "raceAndConnect", "params", paramsTemplate);
        // A stopped connector leaves race timings untouched, here and in the callbacks below.
        if (!stopped) {
            race.mStartTime = System.currentTimeMillis();
        }
        if (messageListener != null) {
            // Listeners are told a new attempt has begun before the race runs.
            messageListener.onRetry();
        }
        // Set before subscribing so state calls made during the race are queued.
        connecting = true;
        final LongConnectionClient params = paramsTemplate;
        SingleObserver observer = new SingleObserver<RaceResult>() {
            @Override
            public void onSuccess(RaceResult raceResult) {
                onRaceResult(raceResult);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                raceDisposable = disposable;
            }

            public void onRaceResult(final RaceResult result) {
                // The previous connection is released before the winner takes its place; if the
                // result carries no connection, the field becomes null and nothing is connected.
                if (connection != null) {
                    connection.release();
                }

                connection = result.connection;
                if (connection != null) {
                    connection.setExceptionListener(errorListener);
                    connection.setMessageListener(connectionListener);
                    connection.setLiveStreamListener(messageListener);
                    connection.setTimeListener(heartbeatListener);
                    // Registrations are replayed from the stored list because SC listeners are
                    // never put on a connection directly.
                    for (ListenerRegistration registration : scMessageListeners) {
                        connection.registerSCMessageListener(registration.messageType, registration.messageClass, registration.listener);
                    }

                    connection.connect();
                }
                // Cleared before the queued actions run, so calls arriving from here on act on the
                // new connection instead of queueing.
                connecting = false;
                if (!stopped) {
                    // Example: a race started at 1000 ms that wins at 1450 ms records a cost of
                    // 450 ms.
                    race.mCost = System.currentTimeMillis() - race.mStartTime;
                    race.mSuccess = true;
                    onRaceSuccess();
                }
                // Removing through the iterator drops each action after it runs without a
                // ConcurrentModificationException; actions run on the main thread in the order
                // they were queued.
                for (Iterator<Runnable> iterator = pendingActions.iterator(); iterator.hasNext(); ) {
                    iterator.next().run();
                    iterator.remove();
                }
                if (LiveLog.isEnabled() && connection != null) {
                    LiveLog.debugNamed(TAG, "connectSuccess",
                            "winnerHorseRunner", GsonHolder.plainGson.toJson(result.winner),
                            "currentServerUriInfo", GsonHolder.plainGson.toJson(connection.getServerUriInfo()));
                }
            }

            @Override
            public void onError(Throwable error) {
                LiveLog.debugNamed(TAG, "connectError", "error", Log.getStackTraceString(error));
                // A failed race marks mSuccess false, so the next connect races again; queued
                // actions stay queued.
                if (!stopped) {
                    race.mCost = System.currentTimeMillis() - race.mStartTime;
                    race.mSuccess = false;
                }
                connecting = false;
                onRaceSuccess();
                if (errorListener != null) {
                    // The cause is wrapped in RaceFailedException before it reaches the error
                    // listener, if one is set.
                    errorListener.onException(new RaceFailedException(error));
                }
            }
        };

        // Racing begins at the first round; later rounds are reached only through raceRound's
        // error fallback. Results are observed on the main thread, where all connector state is
        // then changed.
        raceRound(race.mRounds.get(0), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Stores one SC registration's arguments so they can be replayed on later connections;
     * LiveMessageDelegate uses it the same way.
     */
    public static class ListenerRegistration<T extends MessageNano> {
        final int messageType;
        final Class<T> messageClass;
        final SCMessageListener<T> listener;

        public ListenerRegistration(int messageType, Class<T> messageClass, SCMessageListener<T> listener) {
            this.messageType = messageType;
            this.messageClass = messageClass;
            this.listener = listener;
        }
    }

    /**
     * Only rounds whose start time is non-zero are reported; raceRound stamps that time when a
     * round is subscribed, so a round that was never reached stays out while its start time is 0.
     */
    public LiveStreamRace buildRaceMessage() {
        LiveStreamRace raceMessage = new LiveStreamRace();
        int roundSize = race.mRounds.size();
        List<com.kuaishou.protobuf.livestream.nano.Round> roundParams = new ArrayList<>();
        for (int i = 0; i < roundSize; ++i) {
            Round round = race.mRounds.get(i);
            if (round.mStartTime != 0) {
                roundParams.add(round.toProto());
            }
        }
        raceMessage.startTime = race.mStartTime;
        raceMessage.cost = race.mCost;
        raceMessage.success = race.mSuccess;
        raceMessage.tag = race.mTag;
        raceMessage.round = roundParams.toArray(new com.kuaishou.protobuf.livestream.nano.Round[roundParams.size()]);
        raceMessage.reraceCount = reraceCount;
        raceMessage.network = new Network();
        // Network type, carrier name and BSSID are read from the SDK context when the message is
        // built, not when the race ran.
        raceMessage.network.type = NetworkType.getNetworkType(LivePlaySDK.get().getContext());
        raceMessage.network.isp = NetworkUtil.getIspName(LivePlaySDK.get().getContext());
        raceMessage.network.bssid = NetworkUtil.getBssid(LivePlaySDK.get().getContext());
        return raceMessage;
    }

    Single<RaceResult> raceRound(final Round round, final LongConnectionClient paramsTemplate) {
        LiveLog.debugNamed(TAG, "connect", "currentRound", round.toString());
        // Each round gets a fresh HorseRace, overwriting raceSession.
        raceSession = HorseRaceFactory.create(round, lowLatencyMode);
        return raceSession.start(round.mHorses, paramsTemplate)
                .doOnSuccess(new Consumer<RaceResult>() {
                    @Override
                    public void accept(RaceResult raceResult) {
                        onRoundResult(raceResult);
                    }

                    public void onRoundResult(RaceResult result) {
                        if (!stopped) {
                            round.mCost = System.currentTimeMillis() - round.mStartTime;
                            round.mSuccess = true;
                        }
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        onSubscribed(disposable);
                    }

                    public void onSubscribed(Disposable disposable) {
                        roundDisposable = disposable;
                        // The start time is stamped at subscription, when the round actually
                        // begins, not when raceRound is called.
                        round.mStartTime = System.currentTimeMillis();
                        LiveLog.debugNamed(TAG, "onSubscribe");
                    }
                })
                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends RaceResult>>() {
                    @Override
                    public SingleSource<? extends RaceResult> apply(Throwable error) {
                        return onRoundError(error);
                    }

                    // falls back to the next round, or fails after the last one
                    public SingleSource<? extends RaceResult> onRoundError(Throwable error) {
                        round.mCost = System.currentTimeMillis() - round.mStartTime;
                        LiveLog.debugNamed(TAG, "onErrorResumeNext", "error", Log.getStackTraceString(error));
                        // The next round is found by its position in race.mRounds. Example: with
                        // three rounds, a failure in round 1 gives 1 < 2 and moves on to round 2,
                        // while a failure in round 2 fails the whole race with that error.
                        int roundIndex = race.mRounds.indexOf(round);
                        if (roundIndex < race.mRounds.size() - 1) {
                            return raceRound(race.mRounds.get(roundIndex + 1), paramsTemplate);
                        }
                        return Single.error(error);
                    }
                });
    }

    private void ensureNotStopped() {
        // Guards connect and reconnect once pauseAudience has run.
        if (stopped) {
            throw new IllegalStateException("Connector has been stopped");
        }
    }
}
