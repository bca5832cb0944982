/*
 * Runs on the UI thread after View.post and passes the history size, captured when it was posted,
 * to the listener's onFillFinished; nothing happens when no listener is set.
 */
package com.minovex.color.fill;

/**
 * passes the history stack size to the view's event listener
 */
class StackSizeNotifier implements Runnable {
    final FillMachine machine;
    final FillColorImageView view;
    final int stackSize;

    StackSizeNotifier(FillMachine machine,
                      FillColorImageView view,
                      int stackSize) {
        this.machine = machine;
        this.view = view;
        this.stackSize = stackSize;
    }

    @Override
    public void run() {
        FillColorImageView.FillColorEventListener l = view.getFillColorEventListener();
        if (l != null) {
            l.onFillFinished(stackSize);
        }
    }
}
