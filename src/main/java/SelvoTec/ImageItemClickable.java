/*
 * A form item that draws one card image at its top-left corner and passes a pointer press to the
 * MIDlet's tourner, which flips that card. Its preferred and minimum sizes follow the image, or 30
 * by 40 while it has none.
 */
package SelvoTec;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image item that turns the card over when pressed
 *
 */
public class ImageItemClickable extends CustomItem {

    private Image image;

    protected ImageItemClickable(String label, Image img, int layout, String altText) {
        super(label);
        image = img;
        setLayout(layout);
    }

    Image getImage() {
            return image;
    }

    /**
     * Repainting makes the new face or back show at once after a flip.
     */
    void setImage(Image im) {
            image = im;
            repaint();
    }

    protected void paint(Graphics g, int w, int h) {
        g.drawImage(image,0,0,Graphics.TOP|Graphics.LEFT);
    }

    /**
     * The preferred and minimum sizes match exactly, so the layout gives the item no room beyond
     * the card.
     */
    protected int getPrefContentWidth(int height) {
        if ( image != null )
            return image.getWidth();
        else 
            return 30;
    }

    protected int getPrefContentHeight(int width) {
        if ( image != null )
            return image.getHeight();
        else 
            return 40;
    }

    protected int getMinContentWidth() {
        if ( image != null )
            return image.getWidth();
        else 
            return 30;
    }

    protected int getMinContentHeight() {
        if ( image != null )
            return image.getHeight();
        else 
            return 40;
    }

    protected void pointerPressed(int x, int y) {
        MyMidlet.myMidlet.tourner(this);
    }
}
