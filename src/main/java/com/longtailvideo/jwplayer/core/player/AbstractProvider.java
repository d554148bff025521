/*
 * Base for playback providers. It records what load receives, fills in the scheme of
 * protocol-relative URLs, gives no-op playback controls and empty defaults, and converts subclass
 * times to seconds for JavaScript. Subclasses supply getPosition, getDuration, getCurrentPosition
 * and getTimeEvent. getWebTickData combines these with the buffer percentage and the provider id
 * into one JSON string. The protocol field outlives each load, so a later protocol-relative URL
 * takes the scheme of the most recent absolute http or https URL.
 */
package com.longtailvideo.jwplayer.core.player;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlaybackState;
import com.longtailvideo.jwplayer.events.TimeEvent;
import com.longtailvideo.jwplayer.g.ParamParser;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.MediaType;
import com.longtailvideo.jwplayer.media.source.MediaUrlType;

import java.util.Map;

import org.json.JSONException;

public abstract class AbstractProvider implements Provider {
   private String providerId;
   public PlaybackState state;
   public Map<String, String> params;
   public String mediaUrl;
   public String mediaLabel;
   public int contentType;
   public boolean preload;
   public boolean loop;
   protected PlayerConfig config;
   // Protocol of the last absolute URL, prepended to protocol-relative URLs
   private String protocol = "http:";

   public AbstractProvider(PlayerConfig config) {
      this.config = config;
   }

   @Override
   public void load(String providerId, String mediaUrl, String type, String mediaLabel, String paramString, boolean preload, float startTime, boolean loop, float playbackRate) {
      this.mediaLabel = mediaLabel;
      this.loop = loop;
      this.providerId = providerId;
      // Content type comes from the type string, not from the URL.
      this.contentType = MediaUrlType.inferContentType(type);
      if(mediaUrl.startsWith("//")) {
         mediaUrl = this.protocol + mediaUrl;
      } else if(mediaUrl.startsWith("http://") || mediaUrl.startsWith("https://")) {
         this.protocol = mediaUrl.substring(0, mediaUrl.indexOf("://") + 1);
      }

      this.mediaUrl = mediaUrl;
      this.preload = preload;
      this.params = ParamParser.parse(paramString);
   }

   @Override
   public void stop() {
   }

   @Override
   public void pause() {
   }

   @Override
   public void play() {
   }

   @Override
   public void mute(boolean muted) {
   }

   @Override
   public void seek(float position) {
   }

   @Override
   public void setPlaybackRate(float rate) {
   }

   @Override
   public final int getTickInterval() {
      // Final, so subclasses cannot change the tick interval.
      return 100;
   }

   @Override
   public float getPositionJS() {
      // Divides by 1000, e.g. a position of 1500 becomes 1.5; the two methods below do the same.
      return (float)this.getPosition() / 1000.0F;
   }

   @Override
   public float getDurationJS() {
      return (float)this.getDuration() / 1000.0F;
   }

   @Override
   public float getCurrentPositionJS() {
      return (float)this.getCurrentPosition() / 1000.0F;
   }

   @Override
   public int getBufferPercentage() {
      return 0;
   }

   @Override
   public int getCurrentAudioTrack() {
      return 0;
   }

   @Override
   public String getAudioTracks() {
      return "[]";
   }

   @Override
   public String getQualityLevels() {
      return "[]";
   }

   @Override
   public boolean isAudioFile() {
      return false;
   }

   @Override
   public boolean supports(String sourceJson) {
      MediaType type = null;

      // A source is supported only if its JSON parses and yields a non-null type; a parse failure
      // returns false.
      try {
         MediaSource source = MediaSource.parseJson(sourceJson);
         type = source.getType();
      } catch (JSONException e) {
         e.printStackTrace();
         return false;
      }

      return type != null;
   }

   public abstract long getPosition();

   public abstract long getDuration();

   public abstract long getCurrentPosition();

   @Override
   public String getProviderId() {
      return this.providerId;
   }

   @Override
   public void setProviderId(String providerId) {
      this.providerId = providerId;
   }

   public void setConfig(PlayerConfig config) {
      this.config = config;
   }

   @Override
   public String getWebTickData() {
      // Example:
      // {"bufferPercent":0,"position":1.5,"currentTime":1.5,"duration":60.0,"providerId":"p"}. A
      // null provider id is written as "null" inside quotes.
      return "{\"bufferPercent\":" + this.getBufferPercentage() + ",\"position\":" + this.getPositionJS() + ",\"currentTime\":" + this.getCurrentPositionJS() + ",\"duration\":" + this.getDurationJS() + ",\"providerId\":\"" + this.getProviderId() + "\"}";
   }

   public abstract TimeEvent getTimeEvent();
}
