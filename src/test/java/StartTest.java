/*
 * Opens the editor page and checks what start-up loaded: three devices with their analog count,
 * the commands, three image names and a single empty layer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.MenuBar;
import org.junit.Test;

/** Job 1: starting the editor. */
public class StartTest extends Harness {
  @Test
  public void editorStartsWithDevicesCommandsImagesAndOneEmptyLayer() throws Exception {
    open("/layout.html");
    assertEquals(3, applet.devDatanr);
    assertEquals("001 Cold Room", applet.devData[0].nomeDisp_orig);
    assertEquals(2, applet.devData[0].analNR);
    assertEquals("Start Defrost", applet.allCommands[2].desc);
    assertEquals(3, applet.flistMain.getItemCount());
    assertEquals(1, applet.pianos_number);
    LaJout.Piano main = piano(0);
    assertTrue(main.isVisible());
    assertEquals("New Layer...", main.pianoName);
    assertEquals(0, main.device_nr + main.ctexts_nr + main.senses_nr + main.dispcmd_nr);
    MenuBar mb = main.getMenuBar();
    String menus = "";
    for (int i = 0; i < mb.getMenuCount(); i++)
      menus += mb.getMenu(i).getLabel() + " ";
    // Each label is followed by a space, hence the trailing one.
    assertEquals("File Layers Insert Images Layout Windows ", menus);
  }
}
