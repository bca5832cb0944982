/*
 * Accumulates invite strings across pages, keeping the time marker of the latest page merged in.
 */
package com.minovex.color.model.work;

import java.util.ArrayList;

public class InviteList {
    private ArrayList<String> inviteList;
    private long lastTime;

    /**
     * Adopts the other page's lastTime, creates the local list on first use and adds only entries
     * not already present, returning how many were new; merging [a, b] into [b] adds a and returns
     * 1.
     */
    public int append(InviteList otherInviteList) {
        int count = 0;
        this.lastTime = otherInviteList.lastTime;
        if (this.inviteList == null) {
            this.inviteList = new ArrayList<String>();
        }
        for (String invite : otherInviteList.inviteList) {
            if (!this.inviteList.contains(invite)) {
                this.inviteList.add(invite);
                count ++;
            }
        }
        return count;
    }

    public ArrayList<String> getInviteList() {
        return inviteList;
    }

    public long getLastTime() {
        return lastTime;
    }
}
