/*
 * Each test calls updateData directly instead of starting run time, so a single poll runs on the
 * test thread and its effect can be asserted at once. runtime.cgi answers one line per asked uid:
 * the analog values, then status, inputs, outputs and alarms as 32 hex digits each.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** How the run-time poll (updateData) reads runtime.cgi's answer. */
public class RunTimeRulesTest extends Harness {
  @Before
  public void start() throws Exception {
    open("/layout.html");
  }

  @Test
  public void inputAndOutputBitsBeyondTheFirstDigit() throws Exception {
    LaJout.DispData d = applet.devData[0];
    assertTrue(d.inputsVal[0]);
    assertFalse(d.inputsVal[1]);
    assertFalse(d.digiVal[1]);
    // setBit puts Defrost's bit 5 in digit 30 with mask 2 and Fan's output bit 6 in digit 30 with
    // mask 4, so the inputs end in 20 and the outputs in 41.
    table("Door|0|1|Defrost|5|0", "Door|0|0|Defrost|5|1");
    table("fan_on.gif|0", "fan_on.gif|1");
    applet.updateData();
    assertFalse(d.inputsVal[0]);
    assertTrue(d.inputsVal[1]);
    assertTrue(d.digiVal[0]);
    assertTrue(d.digiVal[1]);
  }

  @Test
  public void noLinkClearsTheValuesAndStates() throws Exception {
    // Only the link field turns 0: the on bit stays set, but 8 goes into the first alarm digit.
    table("101;1;Cold Room;Controller;Temp|C|-18.5|Humidity|%|65.0;Door|0|1|Defrost|5|0;Compressor|0|icons/comp_off.gif|icons/comp_on.gif|1|Fan|6|icons/fan_off.gif|icons/fan_on.gif|0;0|1|2;1;1;",
        "101;1;Cold Room;Controller;Temp|C|-18.5|Humidity|%|65.0;Door|0|1|Defrost|5|0;Compressor|0|icons/comp_off.gif|icons/comp_on.gif|1|Fan|6|icons/fan_off.gif|icons/fan_on.gif|0;0|1|2;1;0;");
    applet.updateData();
    LaJout.DispData d = applet.devData[0];
    assertTrue(d.state_nolink);
    assertTrue(d.inAlarm);
    assertFalse(d.state_onoff);
    assertEquals(" - - - C", d.values[0]);
    assertEquals(" - - - %", d.values[1]);
    assertFalse(d.inputsVal[0]);
    assertFalse(d.digiVal[0]);
  }

  @Test
  public void aDeviceWithNoDataKeepsItsValues() throws Exception {
    String[] before = applet.devData[0].values.clone();
    // The applet still asks for uid 101, which runtime answers with -123.
    table("101;1;Cold Room", "199;1;Cold Room");
    table("Temp|C|-25.0", "Temp|C|-30.0");
    applet.updateData();
    assertArrayEquals(before, applet.devData[0].values);
    assertTrue(applet.devData[0].state_onoff);
    assertEquals("-25.0 C", applet.devData[1].values[0]);
  }
}
