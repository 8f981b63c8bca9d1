/**
 * Inserts a zero-sized image record for the file chosen in the list at index drawing_image_which
 * of the piano's image vector, then clears the inserting flag, hides the wait window and sets the
 * drag fields, with onWhat set to 7.
 */
class ImageInserter extends Thread
{
  private final LaJout.Piano piano;
  ImageInserter(LaJout.Piano piano) {this.piano=piano;}

   public void run() {
				piano.dispimage.insertElementAt(piano.outer.new DispImage(0,0,0,0,piano.flist.getSelectedItem()),piano.outer.drawing_image_which);
				piano.inserting_small_image=false;
				piano.outer.waitWindow.setVisible(false);
				piano.outer.dragging_image=1;
				piano.firstDTdrag=true;
				piano.onWhat=7;
  }
}
