/*
 * Wraps a Provider so its methods can be exposed to JavaScript through @JavascriptInterface.
 * State-changing calls are posted to the handler's thread and return at once, so they take effect
 * later, in posting order. getWebTickData is the only getter routed through the handler thread; it
 * blocks the caller until the result is ready. Every other getter reads the wrapped provider
 * directly on the calling thread, so it can run before earlier posted commands have been applied.
 */
package com.longtailvideo.jwplayer.core.player;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.concurrent.CountDownLatch;

public final class ThreadSafeProvider implements Provider {
   private final Handler handler;
   /**
    * Target of every call; this class only decides on which thread each call runs.
    */
   private final Provider provider;

   public ThreadSafeProvider(Handler handler, Provider provider) {
      this.handler = handler;
      this.provider = provider;
   }

   @Override
   @JavascriptInterface
   public final String getAudioTracks() {
      return this.provider.getAudioTracks();
   }

   @Override
   @JavascriptInterface
   public final int getCurrentAudioTrack() {
      return this.provider.getCurrentAudioTrack();
   }

   @Override
   @JavascriptInterface
   public final String getQualityLevels() {
      return this.provider.getQualityLevels();
   }

   @Override
   @JavascriptInterface
   public final boolean isAudioFile() {
      return this.provider.isAudioFile();
   }

   private void doLoad(String providerId, String mediaUrl, String type, String mediaLabel, String paramString, boolean preload, float startTime, boolean loop, float playbackRate) {
      this.provider.load(providerId, mediaUrl, type, mediaLabel, paramString, preload, startTime, loop, playbackRate);
   }

   @Override
   @JavascriptInterface
   public final void load(String providerId, String mediaUrl, String type, String mediaLabel, String paramString, boolean preload, float startTime, boolean loop, float playbackRate) {
      // The lambda captures the arguments, and the load happens later on the handler's thread. A
      // getter called right after may still see the previous media.
      this.handler.post(() -> {
         this.doLoad(providerId, mediaUrl, type, mediaLabel, paramString, preload, startTime, loop, playbackRate);
      });
   }

   @Override
   @JavascriptInterface
   public final void pause() {
      // The method reference binds to the provider when posted and runs pause on the handler's
      // thread.
      this.handler.post(this.provider::pause);
   }

   @Override
   @JavascriptInterface
   public final void play() {
      this.handler.post(this.provider::play);
   }

   private void doSeek(float position) {
      this.provider.seek(position);
   }

   @Override
   @JavascriptInterface
   public final void seek(float position) {
      this.handler.post(() -> {
         this.doSeek(position);
      });
   }

   private void doSetCurrentAudioTrack(int track) {
      this.provider.setCurrentAudioTrack(track);
   }

   @Override
   @JavascriptInterface
   public final void setCurrentAudioTrack(int track) {
      this.handler.post(() -> {
         this.doSetCurrentAudioTrack(track);
      });
   }

   private void doSetCurrentQuality(int quality) {
      this.provider.setCurrentQuality(quality);
   }

   @Override
   @JavascriptInterface
   public final void setCurrentQuality(int quality) {
      this.handler.post(() -> {
         this.doSetCurrentQuality(quality);
      });
   }

   private void doSetFullscreen(boolean fullscreen) {
      this.provider.setFullscreen(fullscreen);
   }

   @Override
   @JavascriptInterface
   public final boolean setFullscreen(boolean fullscreen) {
      // The wrapped provider's return value is discarded when the posted task runs.
      this.handler.post(() -> {
         this.doSetFullscreen(fullscreen);
      });
      // Returned before the posted call runs, whatever the wrapped provider later reports.
      return true;
   }

   @Override
   @JavascriptInterface
   public final String getProviderId() {
      return this.provider.getProviderId();
   }

   private void doSetProviderId(String providerId) {
      this.provider.setProviderId(providerId);
   }

   @Override
   @JavascriptInterface
   public final void setProviderId(String providerId) {
      // Posted, while getProviderId reads directly, so a read just after this call may still
      // return the previous id.
      this.handler.post(() -> {
         this.doSetProviderId(providerId);
      });
   }

   private void doSetSubtitlesTrack(int track) {
      this.provider.setSubtitlesTrack(track);
   }

   @Override
   @JavascriptInterface
   public final void setSubtitlesTrack(int track) {
      this.handler.post(() -> {
         this.doSetSubtitlesTrack(track);
      });
   }

   @Override
   @JavascriptInterface
   public final void stop() {
      this.handler.post(this.provider::stop);
   }

   private void doMute(boolean muted) {
      this.provider.mute(muted);
   }

   @Override
   @JavascriptInterface
   public final void mute(boolean muted) {
      this.handler.post(() -> {
         this.doMute(muted);
      });
   }

   @Override
   @JavascriptInterface
   public final boolean supports(String sourceJson) {
      return this.provider.supports(sourceJson);
   }

   private void doSetPlaybackRate(float rate) {
      this.provider.setPlaybackRate(rate);
   }

   @Override
   @JavascriptInterface
   public final void setPlaybackRate(float rate) {
      this.handler.post(() -> {
         this.doSetPlaybackRate(rate);
      });
   }

   @Override
   @JavascriptInterface
   public final float getPositionJS() {
      return this.provider.getPositionJS();
   }

   @Override
   @JavascriptInterface
   public final float getDurationJS() {
      return this.provider.getDurationJS();
   }

   @Override
   @JavascriptInterface
   public final float getCurrentPositionJS() {
      return this.provider.getCurrentPositionJS();
   }

   @Override
   @JavascriptInterface
   public final int getBufferPercentage() {
      return this.provider.getBufferPercentage();
   }

   @Override
   @JavascriptInterface
   public final String getWebTickData() {
      // Routed through runAndWait so the tick values are read together on the handler's thread.
      return this.runAndWait(provider::getWebTickData);
   }

   @Override
   @JavascriptInterface
   public final int getTickInterval() {
      return this.provider.getTickInterval();
   }

   // Runs the supplier on the handler's thread and blocks until it has produced a result
   private String runAndWait(ResultSupplier supplier) {
      // One-element array so the posted lambda can hand its result back to this method.
      String[] result = new String[1];
      CountDownLatch latch = new CountDownLatch(1);
      this.handler.post(() -> {
         fetchResult(result, supplier, latch);
      });

      try {
         // Must not be called on the handler's own thread: the posted task could not run while
         // this waits, and the latch would never count down.
         latch.await();
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      // If the wait is interrupted before the task runs, this returns null.
      return result[0];
   }

   private static void fetchResult(String[] result, ResultSupplier supplier, CountDownLatch latch) {
      result[0] = supplier.execute();
      // Counting down after the assignment makes the written result visible to the thread
      // returning from await.
      latch.countDown();
   }

   /**
    * Result-producing call used by runAndWait; it returns a String, which is what getWebTickData
    * needs.
    */
   interface ResultSupplier {
      String execute();
   }
}
