// Stand-in for Xiaomi's ad mediation SDK: the reward a player earned by watching a video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
