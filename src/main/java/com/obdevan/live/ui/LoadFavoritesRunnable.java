/*
 * Rebuilds the player's favorites from the preference string stored under "favorite_flag". Entries
 * in that string are separated by "#", and each entry holds a group index and a channel index
 * separated by a comma. For each entry the channel is looked up in groupOne. A Favorite with both
 * indexes is appended to favoriteInfos and the channel to favoriteChannels, keeping the two lists
 * in step.
 */
package com.obdevan.live.ui;

import android.util.Log;

import com.obdevan.live.bean.Favorite;
import com.obdevan.live.data.Channel;
import com.obdevan.live.util.PlayPrefs;

class LoadFavoritesRunnable implements Runnable {

		final WbLivePalyer player;

		LoadFavoritesRunnable(WbLivePalyer player) {
			this.player = player;
		}

		public void run() {
			String favorites = PlayPrefs.getInstance(player.appContext).getString(
					"favorite_flag", "favor");

			// The default value "favor" means nothing was stored, so only an error is logged.
			if (favorites.equals("favor"))
				Log.e("upadate", "收藏频道为空");
			else {
				String[] entries = favorites.split("#");
				if (entries != null) {
					// The loop has no condition of its own; it ends by returning once every entry
					// has been read.
					for (int i = 0;; i++) {
						if (i >= entries.length)
							return;
						Favorite favorite = new Favorite();
						String[] indexes = entries[i].split(",");
						// An empty first field, such as the one a leading "#" produces, is
						// skipped. For example "#2,5" adds child 5 of group 2. The second field
						// must exist, and both fields must parse as integers within groupOne's
						// lists, or this throws.
						if (!indexes[0].equals("")) {
							player.favoriteChannel = (Channel) player.groupOne
									.getChannels()
									.get(Integer.parseInt(indexes[0]))
									.getChildren()
									.get(Integer.parseInt(indexes[1]));
							favorite.setClassIndex(Integer
									.parseInt(indexes[0]));
							favorite.setProgramIndex(Integer
									.parseInt(indexes[1]));
							player.favoriteInfos.add(favorite);
							player.favoriteChannels.add(player.favoriteChannel);
						}
					}

				}
			}
		}

	}
