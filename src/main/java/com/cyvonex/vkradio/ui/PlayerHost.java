/*
 * Callback interface through which a player view receives audio lists and the item to play; the
 * nested helper supplies the default for the last argument of initAudioList.
 */
package com.cyvonex.vkradio.ui;

import cn.com.cyvonex.fm.radio.bean.FMAudioItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PlayerHost {
    void updatePlayingStatus(@Nullable List<? extends FMAudioItem> audioList);

    void refreshAudioData(@Nullable List<? extends FMAudioItem> audioItem);

    void initAudioList(@NotNull List<? extends FMAudioItem> audioList, @NotNull FMAudioItem audioItem, boolean isFavorite);

    public static final class PlayerHostDefaults {
        /**
         * Bit 4 of defaultMask marks the third parameter, isFavorite, as omitted, so it becomes
         * false. For example, mask 4 with isFavorite true still calls initAudioList(list, item,
         * false). Any non-null superMarker throws UnsupportedOperationException.
         */
        public static void initAudioListDefaults(PlayerHost playerHost, List list, FMAudioItem audioItem, boolean isFavorite, int defaultMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initAudioList");
            } else {
                if ((defaultMask & 4) != 0) {
                    isFavorite = false;
                }

                playerHost.initAudioList(list, audioItem, isFavorite);
            }
        }
    }
}
