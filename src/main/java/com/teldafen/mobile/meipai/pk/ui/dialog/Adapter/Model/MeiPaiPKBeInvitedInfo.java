/*
 * Plain mutable holder with public fields for one user entry: id, name, image URL, sex, an accept
 * flag, a fight value and a remaining-seconds count.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model;

public class MeiPaiPKBeInvitedInfo {
    public long uid;
    public String name;
    public String imageURL;
    public int sex;
    public boolean isAccept;
    public int fight;
    public int leftSecond;
}
