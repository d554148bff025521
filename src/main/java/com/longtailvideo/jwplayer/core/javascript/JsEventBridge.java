/*
 * Carries player events from JavaScript in a WebView to native listeners. The constructor
 * registers this object under bridgeName and builds a name table indexed by enum ordinal.
 * getJavascript emits script that subscribes to each event and calls onEvent with the event's
 * index and its params as JSON. onEvent runs on the WebView's JavaScript bridge thread and posts
 * to the handler. There, dispatchEvent maps the index back to an enum constant, builds an Event
 * through the factory and hands it to each listener. The script's indexes and the lookups in
 * dispatchEvent both rely on ordinal order.
 */
package com.longtailvideo.jwplayer.core.javascript;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.core.javascript.events.JsEventType;
import com.longtailvideo.jwplayer.core.javascript.factories.JsEventFactory;
import com.longtailvideo.jwplayer.core.javascript.listeners.JsEventListener;
import com.longtailvideo.jwplayer.events.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsEventBridge<T extends Enum<T> & JsEventType> implements JavascriptSource {
   // Frequent events that are not logged
   private static final List<String> silentEvents = new ArrayList<String>() {
      {
         this.add("time");
         this.add("adTime");
      }
   };
   private Handler handler;
   /**
    * Global name that the generated script calls into, so it must match the name passed to
    * addJavascriptInterface.
    */
   protected final String bridgeName;
   private final T[] eventTypes;
   /**
    * Indexed by ordinal. The index in the script is this array's index, which is sent back by
    * onEvent.
    */
   protected final String[] eventNames;
   private final JsEventFactory<T> eventFactory;
   private final JsEventListener<T>[] listeners;

   public JsEventBridge(
           Handler handler, WebView webView, String bridgeName, Class<T> eventTypeClass, JsEventFactory<T> eventFactory, JsEventListener<T>[] listeners) {
      this.handler = handler;
      this.bridgeName = bridgeName;
      // getEnumConstants returns constants in declaration order, so position i here holds the
      // constant with ordinal i, the same slot eventNamesOf fills.
      this.eventTypes = (T[]) eventTypeClass.getEnumConstants();
      this.eventNames = eventNamesOf(eventTypeClass);
      this.eventFactory = eventFactory;
      this.listeners = listeners;
      webView.addJavascriptInterface(this, bridgeName);
   }

   @JavascriptInterface
   public void onEvent(int index, String json) {
      // Moves dispatch off the JavaScript bridge thread, so factory and listener calls all run on
      // the handler's thread.
      this.handler.post(() -> {
         this.dispatchEvent(index, json);
      });
   }

   private void dispatchEvent(int index, String json) {
      // The index must lie within the enum's range; any other value throws on the handler's
      // thread.
      T eventType = this.eventTypes[index];
      String eventName = this.eventNames[index];
      if(!silentEvents.contains(eventName)) {
         // Log message is built but never emitted
         (new StringBuilder("on('")).append(eventName).append("'), json: ").append(json);
      }

      try {
         // Malformed JSON is caught here, so no listener hears about that event.
         this.notifyListeners(eventType, this.eventFactory.createEvent(eventType, new JSONObject(json)));
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds the script that subscribes to every player event except "time" and forwards it to {@link #onEvent}.
    */
   @Override
   public String getJavascript() {
      StringBuilder builder = new StringBuilder();

      for(int index = 0; index < this.eventNames.length; ++index) {
         String eventName = this.eventNames[index];
         // "time" gets no subscription, so onEvent never receives it; "adTime" is still
         // subscribed.
         if(!eventName.equals("time")) {
            // With bridge name "bridge" and index 3 named "play", this appends:
            // playerInstance.on('play', function(params) { bridge.onEvent(3,
            // JSON.stringify(params)); });
            builder.append("playerInstance.on('").append(eventName).append("', function(params) { ").append(this.bridgeName).append(".onEvent(").append(index).append(", JSON.stringify(params)); });");
         }
      }

      return builder.toString();
   }

   protected void notifyListeners(T eventType, Event event) {
      JsEventListener[] listenerArray = this.listeners;
      int count = listenerArray.length;

      // Listeners are called synchronously in array order; an exception from one skips the rest.
      for(int index = 0; index < count; ++index) {
         JsEventListener listener = listenerArray[index];
         listener.handleEvent(eventType, event);
      }

   }

   // Maps each enum constant's ordinal to its JavaScript event name
   private static <T extends Enum<T> & JsEventType> String[] eventNamesOf(Class<T> eventTypeClass) {
      Enum[] constants = (Enum[])eventTypeClass.getEnumConstants();
      String[] names = new String[constants.length];
      Enum[] constantArray = constants;
      int count = constants.length;

      for(int index = 0; index < count; ++index) {
         Enum constant = constantArray[index];
         names[constant.ordinal()] = ((JsEventType)constant).getEventName();
      }

      return names;
   }
}
