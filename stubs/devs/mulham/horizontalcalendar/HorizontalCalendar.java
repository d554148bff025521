// Stand-in for devs.mulham.horizontalcalendar.HorizontalCalendar (horizontalcalendar, not served here): the app only
// declares a field of this type and never builds one, so the stand-in has no members.
package devs.mulham.horizontalcalendar;

public class HorizontalCalendar {

    protected HorizontalCalendar() {
    }
}
