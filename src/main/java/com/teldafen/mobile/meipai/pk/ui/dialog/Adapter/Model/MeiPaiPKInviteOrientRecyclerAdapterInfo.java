/*
 * Plain mutable holder for one row of the invite adapter: user id, sex, name, image URL, a
 * UserState declared in MeiPaiPKInviteOrientRecyclerAdapter, and a countdown value.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.Model;

import com.teldafen.mobile.meipai.pk.ui.dialog.Adapter.MeiPaiPKInviteOrientRecyclerAdapter;

public class MeiPaiPKInviteOrientRecyclerAdapterInfo {
    public long uid;
    public int sex;
    public String name;
    public String imageURL;
    public MeiPaiPKInviteOrientRecyclerAdapter.UserState userState;
    public int countDown;
}
