/*
 * Feeds tasks to the view's renderer one per tick, reposting every 10 ms while the view is
 * playing.
 */
package com.minovex.color.ui.share.record;

import com.minovex.color.fill.model.core.Task;

import java.util.List;

class TaskPlaybackRunnable implements Runnable {

    int index;
    final List tasks;
    final ShareVideoView view;

    TaskPlaybackRunnable(ShareVideoView view, List tasks) {
        this.view = view;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        if (index < this.tasks.size() && view.playing) {
            Task task = (Task) this.tasks.get(index++);
            if (null != view.renderer) {
                view.renderer.enqueue(task);
            }

            view.postDelayed(this, 10);
        } else if (index < this.tasks.size()) {
            if (view.listener != null) {
                view.listener.onFinished(false);
            }
        }

    }
}
