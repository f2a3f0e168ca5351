/*
 * Posted by DirClickListener; when run, it selects the grid's first cell after the new items are
 * in place.
 */
package com.system.file.view;

class ScrollToTopRunnable implements Runnable {

    final DirClickListener owner;

    ScrollToTopRunnable(DirClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.imageGrid.setSelection(0);
    }
}
