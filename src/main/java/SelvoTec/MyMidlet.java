/*
 * Drives the poker game on one MIDP form. The Debut command starts a hand in Jeu, item commands
 * turn cards and place bets through Jeu.miser, and afficher copies Jeu's status texts and cards
 * onto the form after each step. afficher compares Jeu.phase with oldPhase and adds or removes the
 * betting controls, the card-turn commands and the computer's revealed cards only when the phase
 * changes. Both stacks are read from stored settings in the constructor and written back on exit.
 */
package SelvoTec;

import Poker.Jeu;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import sys.recordConfig;

public class MyMidlet extends MIDlet implements CommandListener,ItemCommandListener {
    
    /**
     * Set by the constructor so that card items can reach tourner without holding a reference.
     */
    public static MyMidlet myMidlet;
    private Display myDisplay;
    
    private Alert alert;
    
    /**
     * Commands are static and shared by every item; both commandAction methods tell them apart by
     * identity.
     */
    private static Command
            exitCommand = new Command("Quitter", Command.EXIT, 1),
            commencerCommand = new Command("Debut", Command.OK, 1),
            abandonnerCommand = new Command("Abandonner", Command.CANCEL, 1),
            retournerCommand = new Command("Tourner", Command.ITEM, 1),
            miserCommand = new Command("Miser", Command.OK, 1),
            plusCommand = new Command("Miser +", Command.OK, 1),
            moinsCommand = new Command("Miser-", Command.OK, 1);
           
    /**
     * startApp can run again after a pause, and this flag keeps the form from being built twice.
     */
    private boolean firstTime;
    private Form dialogue;
    /**
     * Always at form index 0; during the showdown the computer's cards are inserted right after
     * it, at indices 1 to 5.
     */
    StringItem ordinateurStatus = new StringItem("", "Jeu de poker à 5 cartes", Item.PLAIN);
    private ImageItem ordinateurCartes[] = new ImageItem[5];
    StringItem moiStatus=new StringItem("", "mon status", Item.PLAIN);
    private ImageItemClickable moiCartes[] = new ImageItemClickable[5];
    /**
     * Numeric field holding at most three characters.
     */
    TextField txtMise = new TextField("Mise=", "0", 3, TextField.NUMERIC);
    StringItem miserBouton = new StringItem("", "Miser", Item.BUTTON);
    StringItem abandonnerBouton = new StringItem("", "Se coucher", Item.BUTTON);
    StringItem plusBouton = new StringItem("", "+", Item.BUTTON);
    StringItem moinsBouton = new StringItem("", "-", Item.BUTTON);
    
    /**
     * Phase the form currently reflects; afficher rebuilds widgets only when this differs from
     * Jeu.phase.
     */
    int oldPhase=0;
    long lastTime;
    Item lastItem;

    public MyMidlet() {
        myMidlet=this;
        firstTime = true;
        dialogue = new Form("Poker");
        myDisplay = Display.getDisplay(this);
    	// Stacks are stored as decimal strings; when a key is missing, that stack keeps whatever
    	// Joueur set.
    	recordConfig.getAppSettings("PokerConfig");
        String v=recordConfig.getSetting("monTapis");
        if(v!=null)Jeu.moi.tapis=Integer.parseInt(v);
        v=recordConfig.getSetting("ordinateurTapis");
        if(v!=null)Jeu.ordinateur.tapis=Integer.parseInt(v);
    }
    
    /**
     * With nextDisp, the alert gives way to that screen once dismissed; otherwise the MIDlet
     * listens to the alert's own commands.
     */
    private void showAlert(String title, String message, Displayable nextDisp) {
        alert = new Alert(title);
        alert.setString(message);
        alert.setTimeout(Alert.FOREVER);
        if (nextDisp != null) {
            myDisplay.setCurrent(alert, nextDisp);
        } else {
            myDisplay.setCurrent(alert);
            alert.setCommandListener(this);
        }
    }
    
    public void startApp() {
        if (firstTime) {
            dialogue.append(ordinateurStatus);
            myDisplay.setCurrent(dialogue);
            dialogue.setCommandListener(this);
            dialogue.addCommand(commencerCommand);
            dialogue.addCommand(exitCommand);
            firstTime = false;
        }
    }
    
    /**
     * Must run after each Jeu call that changes state, because the form never reads Jeu on its
     * own.
     */
    public void afficher() {
        if(Jeu.phase==0) {
            
        }
        // status
        moiStatus.setText(Jeu.moiStatus);
        ordinateurStatus.setText(Jeu.ordinateurStatus);
        // mes cartes
        for(int i=0;i<5;i++) {
            // In phase 1 every card not turned for exchange is redrawn face up from the new hand;
            // later only cards left showing the back are refreshed.
            if(Jeu.moi.cartes[i].visible && (moiCartes[i].getImage()==ImagesCartes.dos || Jeu.phase==1))
                moiCartes[i].setImage(ImagesCartes.createImageCarte(Jeu.moi.cartes[i]));
        }
        // Transitions traced: 1 to 2 only drops the card-turn commands; 2 to 3 removes the betting
        // controls, reveals the computer's cards and shows Debut; 3 to 1 removes those cards and
        // adds the controls again; 1 or 2 to 4 removes the controls; 4 to 1 adds them back.
        if(oldPhase!=Jeu.phase) {
            if(Jeu.phase==1) {
                for(int i=0;i<5;i++) {
                    moiCartes[i].setDefaultCommand(retournerCommand);
                    moiCartes[i].setItemCommandListener(this);
                }
                // The field and four buttons are appended after moiStatus, so they are always the
                // last five items on the form.
                dialogue.append(txtMise);
                    txtMise.setDefaultCommand(miserCommand);
                    txtMise.setItemCommandListener(this);
                dialogue.append(miserBouton);
                    miserBouton.setLayout(Item.LAYOUT_LEFT);
                    miserBouton.addCommand(miserCommand);
                    miserBouton.setItemCommandListener(this);
                    miserBouton.setDefaultCommand(miserCommand);
                dialogue.append(abandonnerBouton);
                    abandonnerBouton.setLayout(Item.LAYOUT_LEFT);
                    abandonnerBouton.addCommand(abandonnerCommand);
                    abandonnerBouton.setItemCommandListener(this);
                    abandonnerBouton.setDefaultCommand(abandonnerCommand);
                dialogue.append(plusBouton);
                    plusBouton.setLayout(Item.LAYOUT_LEFT);
                    plusBouton.addCommand(plusCommand);
                    plusBouton.setItemCommandListener(this);
                    plusBouton.setDefaultCommand(plusCommand);
                dialogue.append(moinsBouton);
                    moinsBouton.setLayout(Item.LAYOUT_LEFT);
                    moinsBouton.addCommand(moinsCommand);
                    moinsBouton.setItemCommandListener(this);
                    moinsBouton.setDefaultCommand(moinsCommand);
                dialogue.removeCommand(commencerCommand);
            }
            if(oldPhase==1) {
                for(int i=0;i<5;i++) {
                    moiCartes[i].removeCommand(retournerCommand);
                    moiCartes[i].setItemCommandListener(null);
                }
            }
            // The betting controls are the last five items, so deleting from the end five times
            // removes exactly them.
            if((oldPhase==1 || oldPhase==2) && (Jeu.phase!=1 && Jeu.phase!=2 )) {
                for(int i=0;i<5;i++)
                    dialogue.delete(dialogue.size()-1);
            }
            // As each deletion shifts later items down, deleting index 1 five times removes the
            // five computer cards.
            if(oldPhase==3 ) {
                for(int i=0;i<5;i++)
                    dialogue.delete(1);
            }
            if((oldPhase==3 || oldPhase==4 || oldPhase==0)) {
                dialogue.removeCommand(commencerCommand);
            }
            if(Jeu.phase==3) {
                for(int i=0;i<5;i++) {
                    // The computer's cards are given face images only at the showdown.
                    ordinateurCartes[i].setImage(ImagesCartes.createImageCarte(Jeu.ordinateur.cartes[i]));
                    dialogue.insert(1+i,ordinateurCartes[i]);
                }
            }
            if((Jeu.phase==3 || Jeu.phase==4)) {
                dialogue.addCommand(commencerCommand);
            }
            oldPhase=Jeu.phase;
        }
   }
    
    /**
     * Prefills the bet field with the computer's opening bet, the amount to call.
     */
    public void nouvellePartie() {
        int mise=Jeu.nouvellePartie();
        txtMise.setString(Integer.toString(mise));
        afficher();
    }
    
    /**
     * Matches the pressed item by identity; the status text asks the player to turn the cards they
     * want to exchange.
     */
    public void tourner(Item item) {
        for(int i=0;i<5;i++) {
            if(item==moiCartes[i]) {
                Jeu.moi.tourner(i);
                if(Jeu.moi.cartes[i].visible) moiCartes[i].setImage(ImagesCartes.createImageCarte(Jeu.moi.cartes[i]));
                else moiCartes[i].setImage(ImagesCartes.dos);
            }
        }
    }
    
    // An empty field, or one holding only a minus sign, reads as 0.
    private int lireMise() {
        try {
            return Integer.parseInt(txtMise.getString());
        } catch(NumberFormatException e) {
            return 0;
        }
    }

    public void commandAction(Command c, Item item) {
        if(c==retournerCommand) {
            tourner(item);
        } else if(c==miserCommand) {
            // Jeu.miser's result replaces the typed amount: a corrected amount after a rejected
            // bet, the computer's bet to call, or 0 once the hand ends.
            int mise=lireMise();
            mise=Jeu.miser(mise);
            txtMise.setString(Integer.toString(mise));
            afficher();
        } else if(c==abandonnerCommand) {
            Jeu.moiAbandonner();
            afficher();
        } else if(c==plusCommand) {
            // No bounds are applied here; limits are enforced only when Jeu.miser receives the
            // bet.
            int mise=lireMise();
            mise++;
            txtMise.setString(Integer.toString(mise));
        } else if(c==moinsCommand) {
            int mise=lireMise();
            mise--;
            txtMise.setString(Integer.toString(mise));
        }
    }
    
    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            exitMIDlet();
        } else if(command==commencerCommand) {
            // The card items are built only on the first Debut; later hands reuse them, and
            // afficher refreshes their images.
            if(Jeu.phase==0) {
                int layout=Item.LAYOUT_NEWLINE_BEFORE;

                for(int i=0;i<5;i++) {
                    // Only the first card starts a new line and the rest follow on the same row;
                    // the computer's card items are created here but added to the form only at the
                    // showdown.
                    moiCartes[i]=new ImageItemClickable("",ImagesCartes.dos,layout,"");
                    ordinateurCartes[i]=new ImageItem("",ImagesCartes.dos,layout,"");
                    layout=Item.LAYOUT_LEFT;
                    dialogue.append(moiCartes[i]);
                }           
                layout=Item.LAYOUT_NEWLINE_BEFORE;
                dialogue.append(moiStatus);
                    moiStatus.setLayout(Item.LAYOUT_NEWLINE_BEFORE);
                myDisplay.setCurrent(dialogue);
                dialogue.setCommandListener(this);
            }
            nouvellePartie();
        }
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    public void exitMIDlet() {
        // Stacks are saved under the same keys the constructor reads, and before close so the
        // settings are stored.
        recordConfig.addSetting("monTapis",Integer.toString(Jeu.moi.tapis));
        recordConfig.addSetting("ordinateurTapis",Integer.toString(Jeu.ordinateur.tapis));
        recordConfig.close();
        myDisplay.setCurrent(null);
        destroyApp(false);
        notifyDestroyed();
    }
}
