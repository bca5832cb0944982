/*
 * Runnable that starts a config fetch on the Promoter when it is posted later.
 */
package com.minovex.promotion;

class LoadConfigTask implements Runnable {
  final Promoter promoter;

  LoadConfigTask(Promoter promoter) {
    this.promoter = promoter;
  }

  @Override
  public void run() {
    promoter.requestConfig();
  }
}
