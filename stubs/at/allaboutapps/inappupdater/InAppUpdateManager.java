// Stand-in for at.allaboutapps.inappupdater.InAppUpdateManager (in-app updater over Play Core, not served here).
// The app only declares a field of this type, so the stand-in is the type alone.
package at.allaboutapps.inappupdater;

public class InAppUpdateManager {
}
