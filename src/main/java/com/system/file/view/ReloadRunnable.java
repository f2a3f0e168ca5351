/*
 * Posted with a delay by postReload; when run, it starts a photo load on the fragment.
 */
package com.system.file.view;

class ReloadRunnable implements Runnable {

    final ImageGridFragment owner;

    ReloadRunnable(ImageGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadImages();
    }
}
