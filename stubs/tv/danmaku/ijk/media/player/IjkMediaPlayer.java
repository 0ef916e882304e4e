// SKELETON
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
}
