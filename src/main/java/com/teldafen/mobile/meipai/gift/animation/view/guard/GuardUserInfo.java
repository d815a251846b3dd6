/*
 * Plain holder of two names and two avatar values, one pair per user, set once in the constructor
 * and read through package-private getters.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

class GuardUserInfo {
    private String maleName;
    private String femaleName;
    private String maleAvatar;
    private String femaleAvatar;

    /**
     * Arguments are stored as given, with no checks, so null values pass through.
     */
    GuardUserInfo(String maleName, String femaleName, String maleAvatar, String femaleAvatar) {
        this.maleName = maleName;
        this.femaleName = femaleName;
        this.maleAvatar = maleAvatar;
        this.femaleAvatar = femaleAvatar;
    }

    String getMaleName() {
        return maleName;
    }

    String getFemaleName() {
        return femaleName;
    }

    String getMaleAvatar() {
        return maleAvatar;
    }

    String getFemaleAvatar() {
        return femaleAvatar;
    }
}
