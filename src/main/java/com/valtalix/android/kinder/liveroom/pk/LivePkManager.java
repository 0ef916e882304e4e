/*
 * Turns the PK statistics pushed on the live connection into listener calls for one room. The
 * constructor registers onStatistic with the player's message delegate. Each statistic updates the
 * shared LivePkState (scores, peer, top users, mute, like moment), then fires callbacks chosen by
 * comparing the new status with lastStatus. sendLike writes to the same state between statistics.
 * release only sets a flag, after which statistics and likes are ignored. pkState is one object
 * reused across PKs, so its fields keep their last values until a later statistic overwrites them.
 */
package com.valtalix.android.kinder.liveroom.pk;

import android.support.annotation.Nullable;

import com.kuaishou.livestream.message.nano.LivePkMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.gzone.live.opensdk.longconnection.LiveMessageDelegate;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.valtalix.android.kinder.liveroom.LivePlayerController;

/**
 * Follows a PK of the room's anchor against another anchor from the PK statistics that the live
 * connection pushes, and tells the listener each step: start, score updates and count-downs, the
 * result and punishment, the like moment, and the end.
 */
public class LivePkManager {

    /**
     * Payload type of the PK statistics on the live connection.
     */
    public static final int SC_PK_STATISTIC = 430;

    /**
     * Values of SCPkStatistic.status. lastStatus starts at 0, which is none of them, so the first
     * PLAYING statistic always counts as a start.
     */
    static final int STATUS_PLAYING = 1;
    static final int STATUS_PUNISH = 2;
    static final int STATUS_END = 3;

    /**
     * Compared as text with each player's userId to tell the room's anchor's score from the
     * opponent's; when it is null, every score goes to the opponent.
     */
    private final String selfId;
    private final LivePkManagerListener listener;
    private final LivePkState pkState = new LivePkState();
    /**
     * True from the first statistic that is not END until an END arrives; onEstablished fires on
     * each change from false to true.
     */
    private boolean established;
    /**
     * Makes onPunish fire once per punishment phase; it is cleared when PLAYING starts again.
     */
    private boolean punishShown;
    private boolean released;
    /**
     * Status of the last handled statistic; an END dropped before establishment leaves it
     * unchanged.
     */
    private int lastStatus;

    public LivePkManager(String selfId, String roomId, LivePkManagerListener listener) {
        this.selfId = selfId;
        this.listener = listener;
        // Registration happens only here; if there is no delegate at construction time, no
        // statistic ever arrives.
        LiveMessageDelegate delegate = LivePlayerController.getInstance().getMsgDelegate();
        if (delegate != null) {
            delegate.registerSCMessageListener(SC_PK_STATISTIC, LiveStreamMessages.SCPkStatistic.class, this::onStatistic);
        }
    }

    public LivePkState getPkState() {
        return pkState;
    }

    /**
     * A like during the like moment counts for the room's anchor at once; the server's next
     * statistics carry the real score.
     */
    public void sendLike() {
        // Works only during a like moment, which updateLikeMoment sets from the statistics. The
        // bump also raises the old self score that onStatistic compares against, so if the
        // server's next score equals the bumped one, no onScoreChanged follows.
        if (!released && pkState.likeMoment) {
            pkState.selfScore++;
            listener.onScoreChanged(pkState);
        }
    }

    public void release() {
        released = true;
    }

    void onStatistic(LiveStreamMessages.SCPkStatistic stat) {
        if (released) {
            return;
        }
        // An END that arrives with no PK established is dropped whole, before any state is
        // touched.
        if (!established) {
            if (stat.status == STATUS_END) {
                return;
            }
            established = true;
            listener.onEstablished(pkState);
        }
        long oldSelf = pkState.selfScore;
        long oldOpponent = pkState.opponentScore;
        // The player whose userId matches selfId gives selfScore. Every other entry, including one
        // with no player, overwrites opponentScore, so with several such entries the last one
        // wins.
        for (LiveStreamMessages.PkPlayerStatistic player : stat.playStat) {
            if (player.player != null && selfId != null && selfId.equals(String.valueOf(player.player.userId))) {
                pkState.selfScore = player.score;
            } else {
                pkState.opponentScore = player.score;
            }
        }
        if (stat.peerUser != null) {
            pkState.peerUserInfo = UserInfo.convertFromProto(stat.peerUser);
            pkState.peerId = pkState.peerUserInfo.mId;
        }
        pkState.topScoreUsers = stat.topScoreUser;
        // Fires only on a change; the field starts false, so a muted opponent in the first
        // statistic also fires.
        if (pkState.opponentMuted != stat.opponentMuted) {
            pkState.opponentMuted = stat.opponentMuted;
            listener.onOpponentMuteChanged(pkState);
        }
        switch (stat.status) {
            case STATUS_PLAYING:
                // Example: statuses PLAYING, PLAYING, PUNISH, PUNISH, END give onPkStart,
                // onPkUpdate, onPrePunish, onPunish, onPkEnd; a PLAYING after END starts a new PK.
                if (lastStatus != STATUS_PLAYING) {
                    punishShown = false;
                    listener.onPkStart(pkState, stat);
                } else {
                    listener.onPkUpdate(pkState, stat);
                }
                listener.onPkCountDown(pkState, stat.remainMs);
                updateLikeMoment(stat);
                // Compared with the scores from before this statistic, so a statistic that only
                // repeats the scores fires nothing.
                if (oldSelf != pkState.selfScore || oldOpponent != pkState.opponentScore) {
                    listener.onScoreChanged(pkState);
                }
                break;
            case STATUS_PUNISH:
                // The final scores and result are taken again on every PUNISH statistic. Example:
                // 30 to 10 gives WIN, 10 to 10 gives TIE.
                pkState.finalSelfScore = pkState.selfScore;
                pkState.finalOpponentScore = pkState.opponentScore;
                pkState.pkResult = pkState.selfScore > pkState.opponentScore ? LivePkResult.WIN
                        : pkState.selfScore < pkState.opponentScore ? LivePkResult.LOSE : LivePkResult.TIE;
                // Entering punishment straight from play gives onPrePunish. onPunish comes on the
                // next PUNISH, or at once when the room is joined during punishment.
                if (lastStatus == STATUS_PLAYING) {
                    listener.onPrePunish(pkState, stat);
                } else if (!punishShown) {
                    punishShown = true;
                    listener.onPunish(pkState);
                }
                listener.onPunishCountDown(pkState, stat.remainMs);
                break;
            case STATUS_END:
                // Lets the next statistic that is not END fire onEstablished again; pkState is not
                // cleared here.
                established = false;
                listener.onPkEnd(pkState);
                break;
            default:
                break;
        }
        lastStatus = stat.status;
    }

    /**
     * Start and end callbacks fire only when the flag changes; the count-down fires on every
     * PLAYING statistic while the moment lasts, after any start.
     */
    private void updateLikeMoment(LiveStreamMessages.SCPkStatistic stat) {
        if (stat.likeMoment && !pkState.likeMoment) {
            pkState.likeMoment = true;
            listener.onLikeMomentStart(pkState);
        } else if (!stat.likeMoment && pkState.likeMoment) {
            pkState.likeMoment = false;
            listener.onLikeMomentEnd(pkState);
        }
        if (pkState.likeMoment) {
            listener.onLikeMomentCountDown(pkState, stat.likeMomentRemainMs);
        }
    }

    /**
     * Where a PK stands: the scores (final ones once it is decided), the result, the other anchor
     * and the viewers who gave most.
     */
    public static class LivePkState {
        @Nullable
        public String peerId;
        @Nullable
        public UserInfo peerUserInfo;
        public long selfScore;
        public long opponentScore;
        public long finalSelfScore;
        public long finalOpponentScore;
        @Nullable
        public LivePkResult pkResult;
        public boolean opponentMuted;
        public boolean likeMoment;
        public LivePkMessages.PkTopScoreUser[] topScoreUsers;
    }

    public interface LivePkManagerListener {
        void onEstablished(LivePkState livePkState);

        void onPkStart(LivePkState livePkState, LiveStreamMessages.SCPkStatistic scPkStatistic);

        void onPkEnd(LivePkState livePkState);

        void onPkUpdate(LivePkState livePkState, LiveStreamMessages.SCPkStatistic scPkStatistic);

        void onPkCountDown(LivePkState livePkState, long countDownMs);

        void onPunish(LivePkState livePkState);

        void onPunishCountDown(LivePkState livePkState, long countDownMs);

        void onPrePunish(LivePkState livePkState, LiveStreamMessages.SCPkStatistic scPkStatistic);

        void onScoreChanged(LivePkState livePkState);

        void onOpponentMuteChanged(LivePkState livePkState);

        void onLikeMomentCountDown(LivePkState livePkState, long countDownMs);

        void onLikeMomentStart(LivePkState livePkState);

        void onLikeMomentEnd(LivePkState livePkState);
    }
}
