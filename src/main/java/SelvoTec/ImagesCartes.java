/*
 * Cuts one card sheet, loaded once when the class is first used, into cells 1/14 of its width and
 * 1/4 of its height, and crops each card face and the back from it.
 */
package SelvoTec;

import Poker.Carte;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Charge une image et la decoupe en images de cartes a jouer (14 colonnes, 4 couleurs)
 */
public class ImagesCartes {
    private static Image toutes;
    public static Image dos;
    static int dw,dh;

    static {
        try {
            toutes= Image.createImage("/Poker/deck.png");
            dw=toutes.getWidth()/14; dh=toutes.getHeight()/4;
            dos=Image.createImage(toutes,13*dw,2*dh,dw,dh,Sprite.TRANS_NONE);
        } catch (IOException ex) {
        }
    }
    // 1,2,3,4,5,6,7,8,9,dix,valet,dame,roi
    public static Image createImageCarte(Carte carte) {
        // Value 14 wraps to column 0 and value 2 takes column 1; the row is the suit.
        int c=carte.valeur-1;
        if(c==13) c=0;
        return Image.createImage(toutes,c*dw,carte.couleur*dh,dw,dh,Sprite.TRANS_NONE);
    }
    
}
