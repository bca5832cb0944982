/*
 * Applies fill tasks on a background thread. enqueue starts that thread if needed and queues the
 * task; the worker polls for up to one second at a time, applies each task the FillCanvas accepts,
 * and requests a redraw. Applied tasks flagged pushCancelStack go on the cancel stack (redo
 * entries), others on the history stack (undo entries), and every applied task is appended to
 * executedTasks. History size changes are posted to the UI thread through StackSizeNotifier. Both
 * stacks are touched from the worker and from callers such as undo, redo and stop.
 */
package com.minovex.color.fill;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.fill.render.FillCanvas;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class FillMachine implements Runnable{

    /**
     * Written by callers in startThread and stop, read by the worker loop; volatile so the worker
     * sees the change.
     */
    private volatile boolean running;
    private volatile Thread thread;
    private Stack<Task> cancelStack;
    private Stack<Task> historyStack;
    private FillCanvas floodFiller;
    private View view;
    private CopyOnWriteArrayList<Task> executedTasks;
    private LinkedBlockingQueue<Task> taskQueue;

    public FillMachine(View v) {
        view = v;
        floodFiller = new FillCanvas();
        taskQueue = new LinkedBlockingQueue<>();
        cancelStack = new Stack<>();
        historyStack = new Stack<>();
        executedTasks = new CopyOnWriteArrayList<>();
    }

    private void notifyStackChanged() {
        // The size is captured now, on the calling thread, and the callback is posted so the
        // listener runs on the UI thread; views of other types get no notification.
        if (view instanceof FillColorImageView) {
            FillColorImageView fv = (FillColorImageView) view;
            int stackSize = historyStack.size();
            fv.post(new StackSizeNotifier(this, fv, stackSize));
        }
    }

    public void setup(Bitmap src, Bitmap edited, HashMap<Integer, FloodFillArea> areaMap,
               List<Task> executedTask) {
        // Must run before any task is enqueued; restored tasks only refill executedTasks, so the
        // undo and redo stacks start empty.
        floodFiller.init(this, view.getContext(), src, edited);
        floodFiller.buildAreas(areaMap);
        if (executedTask != null) {
            executedTasks.addAll(executedTask);
        }
    }

    public boolean isTopHistoryBatch(int batchNumber) {
        boolean r = false;
        // True only when the top history entry is a batch task with the same number; an empty
        // stack or a non-batch task gives false, which ends undo's loop.
        if (historyStack.size() > 0) {
            Task task = historyStack.peek();
            r = task != null && task.isBatchTask() && task.batchNumber == batchNumber;
        }
        return r;
    }

    public Stack<Task> getCancelStack() {
        return cancelStack;
    }

    public int getEditState() {
        return floodFiller.getFillState();
    }

    public Bitmap getEditedBitmap() {
        return floodFiller.getBitmap();
    }

    public List<Task> getExecutedTask() {return executedTasks;}

    public FillCanvas getCanvas() {
        return floodFiller;
    }

    /**
     * @return true if cancel stack is empty
     */
    public boolean isCancelStackEmpty() {
        return cancelStack.size() == 0;
    }

    public Task popCancelTask() {
        return cancelStack.size() > 0 ? cancelStack.pop() : null;
    }

    public Task popHistoryTask() {
        if (historyStack.size() > 0) {
            Task task = historyStack.pop();
            // History changes notify the listener; popCancelTask does not, because the notifier
            // only reports history size.
            notifyStackChanged();
            return task;
        }
        return null;
    }

    /**
     * Lowering the flag and interrupting the worker's poll end its loop at once; a task already
     * taken still finishes.
     */
    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        taskQueue.clear();
        // The cancel stack is cleared before revertHistory, so nothing protects history crayons
        // and all of them are removed from their areas.
        cancelStack.clear();
        revertHistory();
    }

    public void reset() {
        taskQueue.clear();
        floodFiller.reset();
        // The canvas was just reset, so the view is told to redraw from any thread.
        view.postInvalidate();
        cancelStack.clear();
        executedTasks.clear();
        revertHistory();
    }

    public void startThread() {
        // Starts again after stop because stop clears running; a previous thread still inside
        // its last poll leaves its loop, as it is no longer the current thread.
        if (!running) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void run() {
        // Ends when running is lowered or when startThread has replaced this thread with a newer
        // one.
        while (running && thread == Thread.currentThread()) {
            Task task = null;
            try {
                task = taskQueue.poll(1,
                        TimeUnit.SECONDS);
                // A task rejected by tryFill is dropped: it is not applied, stacked or recorded.
                if (task != null && floodFiller.tryFill(task)) {
                    floodFiller.applyTask(task);
                    view.postInvalidate();
                    if (task.pushCancelStack) {
                        cancelStack.push(task);
                    } else {
                        historyStack.push(task);
                        notifyStackChanged();
                    }
                    executedTasks.add(task);
                }
            } catch (InterruptedException e) {
                // The interrupt from stop lands here; the loop condition then sees running false
                // and exits.
                e.printStackTrace();
            }
        }
    }

    public void enqueue(Task task) {
        try {
            // The thread is started before the put, and put on this unbounded queue does not wait
            // for space.
            startThread();
            taskQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public HashMap<Integer, FloodFillArea> getAreas() {
        return floodFiller.getAreas();
    }

    public int getCrayonIndex(int x, int y) {
        // Returns -1 for points outside the canvas.
        return (floodFiller.isInside(x, y)) ?
                floodFiller.getAreaIdAt(x, y) : -1;
    }

    public boolean isTopCancelBatch(int batchNumber) {
        boolean r = false;
        if (cancelStack.size() > 0) {
            Task task = cancelStack.peek();
            r = task != null && task.isBatchTask() && task.batchNumber == batchNumber;
        }
        return r;
    }

    /**
     * removes the crayons of history tasks from their areas, unless the cancel stack
     * still holds them, then clears the history
     */
    public void revertHistory() {
        // Each map links an area id to the crayon positions used there. Example: history holds
        // crayons 3 and 4 in area 7 and the cancel stack holds 3 there; only 4 is removed.
        SparseArray<Set<Integer>> historyCrayons = collectCrayons(historyStack);
        SparseArray<Set<Integer>> cancelCrayons = collectCrayons(cancelStack);
        for (int i = 0; i < historyCrayons.size(); i++) {
            int areaId = historyCrayons.keyAt(i);
            Set<Integer> crayons = historyCrayons.get(areaId);
            Set<Integer> cancelCrayon = cancelCrayons.get(areaId);
            for (Integer crayonId : crayons) {
                if (cancelCrayon == null || !cancelCrayon.contains(crayonId)) {
                    floodFiller.getAreas().get(areaId).removeCrayonByKey(crayonId);
                }
            }
        }
        historyStack.clear();
        notifyStackChanged();
    }

    /**
     * Only tasks with a crayon count, keyed by the area under the task's point. A task records its
     * current crayon position, plus its previous one unless that is 0; the TreeSet drops repeats.
     */
    private SparseArray<Set<Integer>> collectCrayons(Stack<Task> stack) {
        SparseArray<Set<Integer>> crayons = new SparseArray<>();
        for (int i = 0; i < stack.size(); i++) {
            Task t = stack.get(i);
            if (t.hasCrayon()) {
                int areaId = getCrayonIndex(t.x, t.y);
                Set<Integer> set = crayons.get(areaId);
                if (set == null) {
                    set = new TreeSet<>();
                }
                set.add(t.getCurCrayonPosition());
                if (t.getPreCrayonPosition() != 0) {
                    set.add(t.getPreCrayonPosition());
                }
                crayons.put(areaId, set);
            }
        }
        return crayons;
    }

    public FloodFillArea getAreaAt(int x, int y) {
        // Returns null for points outside the canvas instead of querying the canvas.
        if (floodFiller.isInside(x, y)) {
            return floodFiller.getAreaAt(x, y);
        }
        return null;
    }

}
