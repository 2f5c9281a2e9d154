/*
 * End-to-end tests of the poker MIDlet. Each test clears the emulator's saved files and resets the
 * game's stacks, phase and pot, then starts the suite headless. It drives the game by passing the
 * Command objects found on the form or its items to commandAction. The assertions check stacks,
 * pot, phase and status texts in Jeu and the MIDlet. Several tests replace the computer's cards
 * with a full house after Debut so that its choices are known in advance. HautParleur's static
 * fields control and count sound starts.
 */
package SelvoTec;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import Poker.Carte;
import Poker.Jeu;
import Poker.JoueurTest;

/**
 * Runs the MIDlet in MicroEmulator's Headless host and sends its commands to commandAction with
 * the Command objects that the screen and its items hold, as the device does.
 */
public class MyMidletTest {
    Form ecran;
    MyMidlet m;

    @Before
    public void nouveauTelephone() {
        // Clears files saved by an earlier test, such as the stacks written on Quitter, so they
        // cannot leak into this one.
        effacer(new File(System.getProperty("user.home"), ".microemulator"));
        nouvelleMachine();
        // With sound unplugged, HautParleur reports no supported line, so nothing plays unless a
        // test plugs it in.
        HautParleur.branche=false;
        HautParleur.demarrages=0;
    }

    /** The game's statics as a new VM starts them: MicroEmulator loads the suite anew each start. */
    static void nouvelleMachine() {
        Jeu.moi.tapis=1000;
        Jeu.ordinateur.tapis=1000;
        Jeu.phase=0;
        Jeu.pot=0;
    }

    static void effacer(File f) {
        File contenu[]=f.listFiles();
        // listFiles returns null for a missing path or a plain file, so the loop recurses only
        // into folders and empties each one before deleting it.
        for(int i=0;contenu!=null && i<contenu.length;i++)
            effacer(contenu[i]);
        f.delete();
    }

    void demarrer() throws Exception {
        // The system class loader lets the test share the Jeu statics and MyMidlet.myMidlet that
        // the emulator runs. File record stores let a second start read what the first one saved.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "SelvoTec.MyMidlet"});
        m=MyMidlet.myMidlet;
        // Polls every 25 ms, at most 200 times (about five seconds), until the display shows a
        // Form.
        for(int i=0;i<200 && !(Display.getDisplay(m).getCurrent() instanceof Form);i++)
            Thread.sleep(25);
        ecran=(Form)Display.getDisplay(m).getCurrent();
    }

    /** The command of that label on a screen or an item, its default command included. */
    static Command commandeDe(Object cible, String label) throws Exception {
        Vector<Object> commandes=new Vector<Object>();
        if(cible instanceof Item) {
            // Item keeps its default command and its other commands in private fields; either may
            // hold a single Command, a Vector or null, so both shapes are accepted.
            for(String nom : new String[] {"defaultCommand", "commands"}) {
                Field f=Item.class.getDeclaredField(nom);
                f.setAccessible(true);
                Object o=f.get(cible);
                if(o instanceof Vector) commandes.addAll((Vector<?>)o);
                else if(o!=null) commandes.add(o);
            }
        } else {
            // A Displayable's command list is reached through its non-public getCommands method.
            Method g=Displayable.class.getDeclaredMethod("getCommands");
            g.setAccessible(true);
            commandes.addAll((Vector<?>)g.invoke(cible));
        }
        for(int i=0;i<commandes.size();i++)
            if(((Command)commandes.elementAt(i)).getLabel().equals(label)) return (Command)commandes.elementAt(i);
        return null;
    }

    void commande(Object cible, String label) throws Exception {
        Command c=commandeDe(cible, label);
        assertNotNull(label, c);
        // An item command goes to the Item form of commandAction, as a click on that item would,
        // and a screen command goes to the Displayable form.
        if(cible instanceof Item) m.commandAction(c, (Item)cible);
        else m.commandAction(c, (Displayable)cible);
    }

    int mise() {
        return Integer.parseInt(m.txtMise.getString());
    }

    void miser(int mise) throws Exception {
        m.txtMise.setString(Integer.toString(mise));
        commande(m.miserBouton, "Miser");
    }

    /** After Debut: the computer gets a full house, so it calls and bets, and keeps its cards. */
    void debutContreUnFull() throws Exception {
        commande(ecran, "Debut");
        // Debut has already dealt, and the computer has already opened from its random hand. From
        // here on every choice it makes uses a full house of kings over queens, so it exchanges no
        // cards.
        Jeu.ordinateur.cartes=JoueurTest.cartes("K0 K1 K2 Q0 Q1");
    }

    static int somme() {
        // Money moves only among the two stacks and the pot, so this sum stays constant until
        // someone is reset.
        return Jeu.moi.tapis+Jeu.ordinateur.tapis+Jeu.pot;
    }

    @Test
    public void startShowsTheGameWithDefaultStacks() throws Exception {
        demarrer();
        assertEquals("Poker", ecran.getTitle());
        assertEquals("Jeu de poker à 5 cartes", m.ordinateurStatus.getText());
        assertSame(m.ordinateurStatus, ecran.get(0));
        assertNotNull(commandeDe(ecran, "Debut"));
        assertNotNull(commandeDe(ecran, "Quitter"));
        assertEquals(1000, Jeu.moi.tapis);
        assertEquals(1000, Jeu.ordinateur.tapis);
    }

    @Test
    public void debutDealsAndTheComputerOpens() throws Exception {
        demarrer();
        commande(ecran, "Debut");
        int mise=mise();
        assertTrue(mise>0);
        assertEquals(999, Jeu.moi.tapis);
        // Each side antes 1, taking 1000 to 999, and the computer also pays its opening bet, so
        // the pot holds 2 plus that bet.
        assertEquals(999-mise, Jeu.ordinateur.tapis);
        assertEquals(2+mise, Jeu.pot);
        HashSet<Integer> cartes=new HashSet<Integer>();
        for(int i=0;i<5;i++) {
            Carte carte=Jeu.moi.cartes[i];
            assertTrue(carte.visible);
            // Items 1 to 5 show the player's cards face up, after the status line at index 0.
            assertNotSame(ImagesCartes.dos, ((ImageItemClickable)ecran.get(1+i)).getImage());
            cartes.add(carte.valeur*4+carte.couleur);
            cartes.add(Jeu.ordinateur.cartes[i].valeur*4+Jeu.ordinateur.cartes[i].couleur);
        }
        assertEquals(10, cartes.size());
        Item controles[]={m.txtMise, m.miserBouton, m.abandonnerBouton, m.plusBouton, m.moinsBouton};
        for(int i=0;i<5;i++)
            assertSame(controles[i], ecran.get(ecran.size()-5+i));
        // Debut is no longer offered while a hand is in play.
        assertNull(commandeDe(ecran, "Debut"));
    }

    @Test
    public void turningMarksACardForTheExchange() throws Exception {
        demarrer();
        debutContreUnFull();
        ImageItemClickable premiere=(ImageItemClickable)ecran.get(1), deuxieme=(ImageItemClickable)ecran.get(2);
        // Pressing the pointer on a card turns it just as its Tourner command does.
        premiere.pointerPressed(3, 4);
        assertSame(ImagesCartes.dos, premiere.getImage());
        commande(deuxieme, "Tourner");
        assertSame(ImagesCartes.dos, deuxieme.getImage());
        commande(deuxieme, "Tourner");
        assertNotSame(ImagesCartes.dos, deuxieme.getImage());
        miser(mise()-1); // a refused stake leaves the turned card face down
        assertSame(ImagesCartes.dos, premiere.getImage());
        Carte avant[]=(Carte[])Jeu.moi.cartes.clone();
        // A stake equal to the computer's bet is accepted: the face-down first card is replaced,
        // and the other four stay the same objects.
        miser(mise());
        assertNotSame(avant[0], Jeu.moi.cartes[0]);
        for(int i=1;i<5;i++)
            assertSame(avant[i], Jeu.moi.cartes[i]);
        assertNotSame(ImagesCartes.dos, premiere.getImage());
        assertNull(commandeDe(premiere, "Tourner"));
    }

    @Test
    public void plusAndMinusOnlyChangeTheStakeField() throws Exception {
        demarrer();
        commande(ecran, "Debut");
        int mise=mise(), pot=Jeu.pot;
        // "Miser +" contains a space and "Miser-" does not; labels must match exactly.
        commande(m.plusBouton, "Miser +");
        assertEquals(mise+1, mise());
        commande(m.moinsBouton, "Miser-");
        commande(m.moinsBouton, "Miser-");
        assertEquals(mise-1, mise());
        assertEquals(pot, Jeu.pot);
        assertEquals(999, Jeu.moi.tapis);
    }

    @Test
    public void firstBetRefusesStakesOutOfRangeThenTakesTheStakeOnce() throws Exception {
        demarrer();
        Jeu.moi.tapis=600;
        Jeu.ordinateur.tapis=400;
        debutContreUnFull();
        int mise=mise(), pot=Jeu.pot;
        // A refused stake moves the field to the nearest allowed value. Below the computer's bet
        // it rises to that bet. Above the player's 599 it drops to 599. Above the 399 the computer
        // held before betting, it drops to 399. A stake of 600 exceeds both upper limits yet gets
        // the player's message, so the player's stack is checked first.
        int refus[]={mise-1, 600, Jeu.ordinateur.tapis+mise+1};
        int limites[]={mise, 599, Jeu.ordinateur.tapis+mise};
        String messages[]={"Vous ne pouvez miser moins", "Vous n'avez pas assez d'argent",
            "Gentleman, ne dépassez pas mon tapis"};
        for(int i=0;i<3;i++) {
            miser(refus[i]);
            assertEquals(messages[i], m.moiStatus.getText());
            assertEquals(limites[i], mise());
            assertEquals(599, Jeu.moi.tapis);
            assertEquals(pot, Jeu.pot);
        }
        miser(mise);
        assertEquals(599-mise, Jeu.moi.tapis);
        // Phase 2 follows, with the field reset to the minimum bet, and the total of 600+400 is
        // kept.
        assertEquals(2, Jeu.phase);
        assertEquals(Jeu.minimumMise, mise());
        assertEquals(1000, somme());
    }

    @Test
    public void showdownPaysTheBetterHandAndAPlayerLeftWithNothingStartsAgain() throws Exception {
        demarrer();
        Jeu.moi.tapis=300;
        debutContreUnFull();
        Jeu.moi.cartes=JoueurTest.cartes("20 31 52 73 94");
        miser(mise());
        // The player stakes everything on a weak high card; once the full house wins the player
        // has nothing left, so both stacks go back to 1000 and Debut is offered again.
        miser(Jeu.moi.tapis);
        assertEquals(3, Jeu.phase);
        assertTrue(m.ordinateurStatus.getText().startsWith("Je gagne "));
        assertEquals("Vous êtes ratissé, on recommence", m.moiStatus.getText());
        assertEquals(1000, Jeu.moi.tapis);
        assertEquals(1000, Jeu.ordinateur.tapis);
        for(int i=1;i<=5;i++)
            assertTrue(ecran.get(i) instanceof ImageItem);
        assertNotNull(commandeDe(ecran, "Debut"));
        // a computer that opened with all it has is called, shows its cards and loses it all
        Jeu.ordinateur.tapis=3;
        debutContreUnFull();
        Jeu.moi.cartes=JoueurTest.cartes("T3 J3 Q3 K3 A3");
        // With 3 before Debut, the computer keeps 2 after its ante, which caps its bet. When the
        // royal flush wins, the computer is left with nothing, while the two stacks still add up
        // to 2000.
        miser(mise());
        miser(mise());
        assertEquals("Je suis ratissé, bravo, on recommence", m.ordinateurStatus.getText());
        assertEquals(2000, Jeu.moi.tapis+Jeu.ordinateur.tapis);
    }

    @Test
    public void foldingGivesThePotToTheComputer() throws Exception {
        demarrer();
        commande(ecran, "Debut");
        int pot=Jeu.pot, tapis=Jeu.ordinateur.tapis;
        commande(m.abandonnerBouton, "Abandonner");
        assertEquals("Poule mouillée !", m.moiStatus.getText());
        assertEquals(tapis+pot, Jeu.ordinateur.tapis);
        assertEquals(999, Jeu.moi.tapis);
        assertEquals(0, Jeu.pot);
        assertEquals(7, ecran.size());
        assertNotNull(commandeDe(ecran, "Debut"));
        Jeu.moi.tapis=1; // the ante leaves nothing: the fold ends the match
        commande(ecran, "Debut");
        commande(m.abandonnerBouton, "Abandonner");
        assertEquals("Vous êtes ratissé, on recommence", m.moiStatus.getText());
        assertEquals(1000, Jeu.moi.tapis);
    }

    @Test
    public void theWinSoundPlaysWhenThePlayerWinsAndItsLackStopsNothing() throws Exception {
        demarrer();
        for(int coup=0;coup<2;coup++) {
            // The first round has no sound line and the second has one, so the start count must go
            // from 0 to 1. A win still completes without sound.
            HautParleur.branche=coup==1;
            debutContreUnFull();
            Jeu.moi.cartes=JoueurTest.cartes("T3 J3 Q3 K3 A3");
            miser(mise());
            miser(mise());
            assertTrue(m.moiStatus.getText().startsWith("Bravo, vous gagnez "));
            assertEquals(coup, HautParleur.demarrages);
        }
        assertEquals(2000, somme());
    }

    @Test
    public void quitSavesTheStacksForTheNextStart() throws Exception {
        demarrer();
        commande(ecran, "Debut");
        commande(m.abandonnerBouton, "Abandonner");
        commande(ecran, "Quitter");
        // Quitter ends the MIDlet, so the emulator no longer reports it as the current one.
        assertNotSame(m, MIDletBridge.getCurrentMIDlet());
        // The statics are back at their defaults, so the next stacks can only come from what
        // Quitter saved. The folded pot of 2 plus the computer's bet went to the computer, giving
        // 999 and 999 - bet + 2 + bet = 1001.
        nouvelleMachine();
        demarrer();
        assertEquals(999, Jeu.moi.tapis);
        assertEquals(1001, Jeu.ordinateur.tapis);
    }
}
