class ImageInserter extends Thread
{
  private final LaJout.Piano piano;
  ImageInserter(LaJout.Piano piano) {this.piano=piano;}

   public void run() {
				piano.dispimage.insertElementAt(piano.layout.new DispImage(0,0,0,0,piano.flist.getSelectedItem()),piano.layout.drawing_image_which);
				piano.inserting_small_image=false;
				piano.layout.waitWindow.setVisible(false);
				piano.layout.dragging_image=1;
				piano.firstDTdrag=true;
				piano.onWhat=7;
  }
}
