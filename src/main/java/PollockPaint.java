/*
 * Runs a Processing sketch that stamps randomly sized ellipses at the mouse in a chosen colour,
 * with a bottom strip of square colour swatches and a size readout. Each frame draw first calls
 * update, which refreshes the swatches' hover state, copies the pressed swatch's colour into
 * userColor and mirrors it into the rightmost swatch. Then draw repaints the strip, handles the
 * reset and size keys and paints while the mouse is held. The sketch and its nested buttons share
 * userColor, userSize and the locked flag.
 */
import java.util.Random;

import processing.core.PApplet;
import processing.core.PFont;

public class PollockPaint extends PApplet {
  PFont pollockFont;
  
  int userColor;
  int highlight;
  int buttonColor;
  Random generator = new Random();
  int userSize=10;
  boolean locked = false;
  RectButton redButton, blueButton, greenButton, yellowButton, orangeButton, purpleButton, blackButton, whiteButton, userButton;
  int otherColor = color(32,194,0);
  
  public void setup() {
    size(800, 600);
    background(255);
    frameRate(15); // Slow down the framerate by lowering the number in parentheses
    smooth();
    pollockFont = loadFont("LucidaHandwriting-Italic-20.vlw");
    textFont(pollockFont, 18); 
    highlight = color(0,0,0);
    userColor = color(213,0,0);
    buttonColor = color(213,0,0);
    // buttonColor is scratch space, and each swatch keeps the value it had when it was built;
    // swatches are 50-pixel squares spaced 60 apart at y 545.
    redButton = new RectButton(20, 545, 50, buttonColor, highlight);
    buttonColor = color(32,194,0);
    greenButton = new RectButton(80, 545, 50, buttonColor, highlight);
    buttonColor = color(0,0,215);
    blueButton = new RectButton(140, 545, 50, buttonColor, highlight);
    buttonColor = color(247,238,0);
    yellowButton = new RectButton(200, 545, 50, buttonColor, highlight);
    buttonColor = color(247,174,0);
    orangeButton = new RectButton(260, 545, 50, buttonColor, highlight);
    buttonColor = color(157,0,180);
    purpleButton = new RectButton(320, 545, 50, buttonColor, highlight);
    buttonColor = color(255,255,255);
    whiteButton = new RectButton(380, 545, 50, buttonColor, highlight);
    buttonColor = color(0,0,0);
    blackButton = new RectButton(440, 545,50,buttonColor, highlight);
    buttonColor = color(50,50,50);
    userButton = new RectButton(730, 545,50,buttonColor, highlight);
  }

  public void draw() {
    update(mouseX, mouseY);
    // Only the strip is repainted each frame, so paint above y 540 builds up because the canvas is
    // never cleared here.
    fill(255);
    rect(0,540,800,60);
    fill(0);
    text("SIZE:", 550, 580 );
    text(str(userSize), 620, 580);
    redButton.display();
    blueButton.display();
    greenButton.display();
    purpleButton.display();
    orangeButton.display();
    yellowButton.display();
    whiteButton.display();
    blackButton.display();
    userButton.display();
    
   // keyPressed stays true while a key is held, so size changes or reset repeat once per frame at
   // 15 fps.
   if (keyPressed) {
    if ((key == 'r') || (key == 'R')){
      fill(255);
      stroke(255);
      // Rerunning setup clears the canvas, resets userColor to red and rebuilds the swatches, but
      // keeps userSize.
      setup();
      }
    if (key == CODED) {
      if (keyCode == UP) {
        userSize++;
      } if (keyCode == DOWN && userSize > 1) {
        userSize--;
      }
    }
  }
    
    
//Draw stuff. 
    if (mousePressed) {
      // nextInt(userSize)+1 gives 1..userSize, so size 10 yields widths 1 to 10.
      int ellipseW = generator.nextInt(userSize)+1;
      int ellipseH = generator.nextInt(userSize)+1;
      int offsetR = generator.nextInt(20)+1;
      int offsetG = generator.nextInt(20)+1;
      int offsetB = generator.nextInt(20)+1; 
      //Change color & shape based on random generator.
      stroke(userColor+color(offsetR,offsetG,offsetB));
      fill(userColor+color(offsetR, offsetG, offsetB));
      // White, orange and yellow have a channel of 247 or more, so they are drawn without offsets.
      if ((userColor == color(255,255,255)) || (userColor == color(247,174,0)) || (userColor == color(247,238,0))){
        stroke(userColor);
        fill(userColor);
      } 
      ellipse(mouseX, mouseY, ellipseW, ellipseH);
    }
    

  }
  
  public void update(int x, int y) {
 
    // A frame after a swatch press skips the hover refresh once and clears the flag.
    if( locked == false ) {
      //update each section
      redButton.update();
      blueButton.update();
      greenButton.update();
      yellowButton.update();
      blackButton.update();
      whiteButton.update();
      orangeButton.update();
      purpleButton.update();
      userButton.update();
    } 
    else {
      locked = false;
    }
    // Only the first swatch in the chain whose over flag is set wins; the chain leaves locked true
    // only when one did.
    if(mousePressed) {
      if(redButton.pressed()) {
        userColor = redButton.basecolor;
      } else if(blueButton.pressed()) {
        userColor = blueButton.basecolor;
      } else if(greenButton.pressed()) {
        userColor = greenButton.basecolor;
      } else if(orangeButton.pressed()) {
        userColor = orangeButton.basecolor;
      } else if(blackButton.pressed()) {
        userColor = blackButton.basecolor;
      } else if(purpleButton.pressed()) {
        userColor= purpleButton.basecolor;
      } else if(yellowButton.pressed()) {
        userColor = yellowButton.basecolor;
      } else if (whiteButton.pressed()) {
        userColor = whiteButton.basecolor;
      }  
    }
    // The rightmost swatch is not in the chain, so it only previews the colour.
    userButton.basecolor = userColor;
  }
  
   class Button {
    int x, y;
    int size;
    int basecolor, highlightcolor;
    int currentcolor;
    boolean over = false;
    boolean pressed = false;   
  
    public void update() {
      if(over()) {
        currentcolor = highlightcolor;
      } else {
        currentcolor = basecolor;
      }
    }
    
    public boolean pressed() {
      // Reads the flag cached by the last over() call rather than retesting the mouse.
      if(over) {
        locked = true;
        return true;
      }
      else {
        locked = false;
        return false;
      }
    }
    
    public boolean over() {
      // Subclasses replace this with a real hit test.
      return true; 
    }
    
    public boolean overRect(int x, int y, int width, int height) {
      // Bounds are inclusive, so a 50-pixel swatch at x 20 answers for x 20 to 70.
      if(mouseX >= x && mouseX <= x+width &&
        mouseY >= y && mouseY <= y+height) {
        return true;
      } 
      else  {
        return false;
      }
    }  
  }
  
  class RectButton extends Button 
  { 
    RectButton(int ix, int iy, int isize, int icolor, int ihighlight) 
    {
      x = ix;
      y = iy;
      size = isize;
      basecolor = icolor;
      highlightcolor = ihighlight;
      currentcolor = basecolor;
    }    
 
    public boolean over() 
    { 
      // Caches the hit result in over for pressed() to read.
      if( overRect(x, y, size, size) ) 
      {
        over = true;
        return true;
      } 
      else 
      {
        over = false;
        return false;
      }
    }    
 
    public void display() 
    {
      stroke(highlightcolor);
      fill(basecolor);
      rect(x, y, size, size);
    }  
  }
  
  static public void main(String args[]) {
    // The string must match the sketch's class name.
    PApplet.main(new String[] { "PollockPaint" });
  }
}
