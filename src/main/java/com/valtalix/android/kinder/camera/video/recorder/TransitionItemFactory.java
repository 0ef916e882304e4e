/*
 * Builds the transition choices offered between video sections and checks whether a transition
 * fits the lengths of the neighbouring clips. Each add method appends TransferItemInfo entries to
 * the caller's list, never clears it, and reads the shared EditManager instance. The recover item
 * copies the default transition stored for a position. The full and basic lists add one item for
 * each transition type that checkTransitionAddAvailable accepts at that position. Duration, mix
 * and head-and-tail values for these fixed types come from TransitionHelper.
 * isValidTransitionDuration compares clip durations against the transitions on either side.
 */
package com.valtalix.android.kinder.camera.video.recorder;

import com.kwai.FaceMagic.FiveMega.FMVideoTransitionType;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.TransferItemInfo;
import com.valtalix.android.kinder.camera.model.TransitionInfo;
import com.valtalix.android.kinder.camera.model.TransitionTypeInfo;

import java.util.List;

/**
 * Holds only static methods and no fields. Everything it reads comes from EditManager and
 * TransitionHelper at call time.
 */
public class TransitionItemFactory {

    /**
     * Appends exactly one item that rebuilds the default transition stored at index. It copies the
     * type, duration, mix, head-and-tail flag, path and template icon, but uses its own label and
     * the recover drawable. index must be valid for the default list, or get throws
     * IndexOutOfBoundsException. Each field re-reads get(index), so that list must not change
     * during the call.
     */
    public static void addRecoverItem(List<TransferItemInfo> transferItemInfos, int index) {
        List<TransitionInfo> mvDefaultTransitionInfoList = EditManager.getInstance().getMVDefaultTransitionInfoList();
        // Every item starts with 0 and false as its first two constructor arguments, the same as
        // the items built by the other add methods.
        transferItemInfos.add(new TransferItemInfo(
                0,
                false,
                new TransitionTypeInfo(
                        mvDefaultTransitionInfoList.get(index).getTransitionTypeInfo().getTransitionType(),
                        mvDefaultTransitionInfoList.get(index).getTransitionTypeInfo().getDuration(),
                        mvDefaultTransitionInfoList.get(index).getTransitionTypeInfo().getVideo_mix(),
                        mvDefaultTransitionInfoList.get(index).getTransitionTypeInfo().isDisHeadAndTail(),
                        mvDefaultTransitionInfoList.get(index).getTransitionTypeInfo().getPath(),
                        "恢复默认",
                        mvDefaultTransitionInfoList.get(index).getTransitionTypeInfo().getTemplateIconPath(),
                        R.drawable.shoot_over_section_recover)));
    }

    /**
     * Appends up to fourteen items, one per transition type, in a fixed order that becomes the
     * order of the caller's list. Each type is added only when checkTransitionAddAvailable accepts
     * it for index, so a rejected type is left out and the rest simply close up. These fixed types
     * pass null for both path and template icon, unlike the recover item.
     */
    public static void addFullTransitionItems(List<TransferItemInfo> transferItemInfos, int index) {
        // None is checked like every other type, so even the no-transition choice can be missing
        // from the list.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.None)) {
            // A new TransferItemInfo and TransitionTypeInfo are built for every type on every
            // call, so items in separate lists never share objects.
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.None,
                            TransitionHelper.getDuration(FMVideoTransitionType.None),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.None),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.None),
                            null,
                            "无",
                            null, R.drawable.shoot_over_section_none));

            // The item is added only after it is fully built, so an exception from a
            // TransitionHelper lookup stops the method with the earlier items already in the list
            // and no partial entry for this type.
            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.Black)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.Black,
                            TransitionHelper.getDuration(FMVideoTransitionType.Black),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.Black),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.Black),
                            null,
                            "渐黑",
                            null, R.drawable.shoot_over_section_black));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.White)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.White,
                            TransitionHelper.getDuration(FMVideoTransitionType.White),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.White),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.White),
                            null,
                            "闪白",
                            null, R.drawable.shoot_over_section_white));

            transferItemInfos.add(transferItemInfo);
        }
        // Fade is offered only in the full list; addBasicTransitionItems goes straight from White
        // to CloseWindow.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.Fade)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.Fade,
                            TransitionHelper.getDuration(FMVideoTransitionType.Fade),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.Fade),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.Fade),
                            null, "交叠",
                            null, R.drawable.shoot_over_section_fade));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.GradientWithBlur)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.GradientWithBlur,
                            TransitionHelper.getDuration(FMVideoTransitionType.GradientWithBlur),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.GradientWithBlur),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.GradientWithBlur),
                            null, "虚化",
                            null, R.drawable.shoot_over_section_gradient_with_blur));

            transferItemInfos.add(transferItemInfo);
        }
        // CloseWindow is the last of the four types that the full and basic lists share; every
        // type checked after it appears only in the full list.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.CloseWindow)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.CloseWindow,
                            TransitionHelper.getDuration(FMVideoTransitionType.CloseWindow),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.CloseWindow),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.CloseWindow),
                            null, "关窗",
                            null, R.drawable.shoot_over_section_close_window));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.Mirror)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.Mirror,
                            TransitionHelper.getDuration(FMVideoTransitionType.Mirror),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.Mirror),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.Mirror),
                            null, "镜面",
                            null, R.drawable.shoot_over_section_mirror));

            transferItemInfos.add(transferItemInfo);
        }
        // The separated close-window variant is a distinct type with its own availability check,
        // so it can be offered at a position where CloseWindow is rejected, or the other way
        // round.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.SepCloseWindow)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.SepCloseWindow,
                            TransitionHelper.getDuration(FMVideoTransitionType.SepCloseWindow),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.SepCloseWindow),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.SepCloseWindow),
                            null, "切屏",
                            null, R.drawable.shoot_over_section_sep_close_window));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.WindowShades)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.WindowShades,
                            TransitionHelper.getDuration(FMVideoTransitionType.WindowShades),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.WindowShades),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.WindowShades),
                            null, "百叶窗",
                            null, R.drawable.shoot_over_section_window_shades));

            transferItemInfos.add(transferItemInfo);
        }
        // Each check runs again against EditManager, so the list reflects its state at call time,
        // not a snapshot taken before the first type.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.RadialBlur)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.RadialBlur,
                            TransitionHelper.getDuration(FMVideoTransitionType.RadialBlur),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.RadialBlur),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.RadialBlur),
                            null, "发散",
                            null, R.drawable.shoot_over_section_radial_blur));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.SwipeWithMirror)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.SwipeWithMirror,
                            TransitionHelper.getDuration(FMVideoTransitionType.SwipeWithMirror),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.SwipeWithMirror),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.SwipeWithMirror),
                            null, "翻页",
                            null, R.drawable.shoot_over_section_swipe_with_mirror));

            transferItemInfos.add(transferItemInfo);
        }
        // Like every entry, this one relies on TransitionHelper having values for this type; the
        // factory itself holds no durations.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.FastChangeWithPinch)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.FastChangeWithPinch,
                            TransitionHelper.getDuration(FMVideoTransitionType.FastChangeWithPinch),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.FastChangeWithPinch),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.FastChangeWithPinch),
                            null, "收缩",
                            null, R.drawable.shoot_over_section_fast_change_with_pinch));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.SizeChangeWithBlur)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.SizeChangeWithBlur,
                            TransitionHelper.getDuration(FMVideoTransitionType.SizeChangeWithBlur),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.SizeChangeWithBlur),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.SizeChangeWithBlur),
                            null, "律动",
                            null, R.drawable.shoot_over_section_size_change_with_blur));

            transferItemInfos.add(transferItemInfo);
        }
        // Last type checked, so a type appended after this block takes the last position and
        // leaves the order of existing items unchanged.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.FastWipeForOldMovie)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.FastWipeForOldMovie,
                            TransitionHelper.getDuration(FMVideoTransitionType.FastWipeForOldMovie),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.FastWipeForOldMovie),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.FastWipeForOldMovie),
                            null, "调频",
                            null, R.drawable.shoot_over_section_fast_wipe_for_old_movie));

            transferItemInfos.add(transferItemInfo);
        }
    }

    /**
     * Same pattern as the full list, but limited to four types: None, Black, White and
     * CloseWindow, each still gated by checkTransitionAddAvailable for index. These items match
     * their full-list counterparts field for field, so a label or drawable changed in one method
     * has to be changed in the other too.
     */
    public static void addBasicTransitionItems(List<TransferItemInfo> transferItemInfos, int index) {
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.None)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.None,
                            TransitionHelper.getDuration(FMVideoTransitionType.None),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.None),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.None),
                            null,
                            "无",
                            null, R.drawable.shoot_over_section_none));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.Black)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.Black,
                            TransitionHelper.getDuration(FMVideoTransitionType.Black),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.Black),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.Black),
                            null,
                            "渐黑",
                            null, R.drawable.shoot_over_section_black));

            transferItemInfos.add(transferItemInfo);
        }
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.White)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.White,
                            TransitionHelper.getDuration(FMVideoTransitionType.White),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.White),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.White),
                            null,
                            "闪白",
                            null, R.drawable.shoot_over_section_white));

            transferItemInfos.add(transferItemInfo);
        }
        // CloseWindow follows White directly here, so it sits at most fourth in this list, against
        // at most sixth in the full list.
        if (EditManager.getInstance().checkTransitionAddAvailable(index, FMVideoTransitionType.CloseWindow)) {
            TransferItemInfo transferItemInfo = new TransferItemInfo(
                    0,
                    false,
                    new TransitionTypeInfo(
                            FMVideoTransitionType.CloseWindow,
                            TransitionHelper.getDuration(FMVideoTransitionType.CloseWindow),
                            TransitionHelper.getVideoMix(FMVideoTransitionType.CloseWindow),
                            TransitionHelper.isDisHeadAndTail(FMVideoTransitionType.CloseWindow),
                            null, "关窗",
                            null, R.drawable.shoot_over_section_close_window));

            transferItemInfos.add(transferItemInfo);
        }
    }

    /**
     * Decides whether the transition at path fits at position index. Each clip next to it must
     * stay longer than the candidate after subtracting the transition on that clip's other end.
     * Clip i lies between transitions i and i + 1, so the clip before position index is
     * trimAndRealDurations[index - 1] and the clip after it is trimAndRealDurations[index]. The
     * transition list needs at least two entries, because position 0 reads get(1).
     */
    public static boolean isValidTransitionDuration(int index, String path, long[] trimAndRealDurations) {
        boolean result = false;

        List<TransitionInfo> transfers = EditManager.getInstance().getTransitionInfoList();
        // The candidate's duration is looked up by path rather than by type, so the candidate is
        // identified only by its path.
        float currentTransitionDuration = TransitionHelper.getDuration(path);

        // Position 0 has only a following clip. For example, clip 0 of 3.0 with transition 1 of
        // 0.5 leaves 2.5, so a candidate of 1.0 passes and one of 2.5 fails, because the
        // comparison is strict.
        if (index == 0) {
            result = (trimAndRealDurations[0] - transfers.get(index + 1).getTransitionTypeInfo().getDuration() > currentTransitionDuration);
        } else if (index == transfers.size() - 1) {
            result = (trimAndRealDurations[index - 1] - transfers.get(index - 1).getTransitionTypeInfo().getDuration() > currentTransitionDuration);
        } else {
            // Middle positions must satisfy both neighbours. With clips of 2.0 and 1.5 and outer
            // transitions of 0.5 each, the margins are 1.5 and 1.0, so the candidate must be
            // shorter than 1.0.
            result = (trimAndRealDurations[index - 1] - transfers.get(index - 1).getTransitionTypeInfo().getDuration() > currentTransitionDuration) &&
                    (trimAndRealDurations[index] - transfers.get(index + 1).getTransitionTypeInfo().getDuration() > currentTransitionDuration);
        }

        return result;
    }
}
