package lotus.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

public class PTimer {
    // Instructions for use:
    // Around the area you want to time,
    // call PTimer.start() and PTimer.finish().
    // (note that timing will not be reentrant,
    // so if you start() a timing region, do NOT also
    // do another start/finish inside it; that won't work)
    //
    // You can use flush() to dump out the timings
    // logged so far.

  public static final boolean      TIMING_CALLS_COMPILED = false;
  public static final boolean      TIMING_ENABLED        = false;
  private static int[]             totalTime;
  private static int[]             thisTime;
  private static String[]          msgs;
  private static final int         maxTime = 600;
  private static long              StartTime;
  private static int               LastTime;
  private static int               nTimeEventsLogged;
  private static boolean           bTiming;

  public static void start() {
    // start timing now
    if (bTiming) return;
    // Each start() allocates fresh buffers, so events logged before an earlier finish() are
    // discarded; a start() while already timing is ignored.
    totalTime = new int[maxTime];
    thisTime = new int[maxTime];
    msgs = new String[maxTime];
    nTimeEventsLogged = 0;
    StartTime = System.currentTimeMillis();
    LastTime = 0;
    bTiming = true;
    // The first event is logged at offset 0, so every later total is measured from this call.
    log("PTimer.start");
  }

  public static void flush() {
    if (!bTiming || nTimeEventsLogged == 0) return;
    Debug.setOutputState(true);
    Debug.setWriteToJavaConsole(true);
    Date d = new Date(StartTime);
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
    Date d2;
    try {
      d2 = df.parse(df.format(d));
    } catch (ParseException e) {
      d2 = d;
    }
    long ms = d2.getTime();
    // Round-tripping through the FULL date format drops whatever precision that format omits, so
    // this difference is the part of StartTime the printed date cannot show; it falls to 0 if
    // parsing fails.
    long millisSinceLast = StartTime - ms;
    Debug.println("Started at "+df.format(d)+" and "+millisSinceLast+"ms");
    Debug.println("        ms     total");
    for (int i=0; i<nTimeEventsLogged; i++) {
      Debug.println(Util.intToString(thisTime[i],10)+Util.intToString(totalTime[i],10)+" "+msgs[i]);
    }
    if (nTimeEventsLogged >= maxTime) {
      Debug.println("Too many timing logs (max = "+maxTime+")");
    }
    // Resetting the count lets flush() be called repeatedly; later events keep their totals
    // relative to the original StartTime.
    nTimeEventsLogged = 0;
  }

  public static void finish() {
    if (!bTiming) return;
    flush();
    bTiming = false;
  }
  public static synchronized void log(String msg) {
    if (!bTiming) return;
    // Events past maxTime (600) are dropped silently; flush() reports the overflow instead.
    if (nTimeEventsLogged >= maxTime) {
      return;
    }
    // Offsets are stored as int milliseconds, which limits a timing run to about 24 days before
    // the cast wraps.
    int ThisTime = (int)(System.currentTimeMillis() - StartTime);
    totalTime[nTimeEventsLogged] = ThisTime;
    // thisTime holds the gap since the previous event; e.g. events at 120 and 150 ms store 30 for
    // the second.
    thisTime[nTimeEventsLogged] = ThisTime - LastTime;
    msgs[nTimeEventsLogged] = msg;
    nTimeEventsLogged++;
    LastTime = ThisTime;
  }
}
