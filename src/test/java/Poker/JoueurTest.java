/*
 * Unit tests of Joueur's hand ranking, dealing, exchanges and betting. Hands are written as text
 * so that each case fixes its exact cards. The tests check the ranking order, that two players'
 * deals and exchanges never repeat a card, which cards the computer keeps, and its bet and call
 * limits.
 */
package Poker;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

public class JoueurTest {
    /** Five face-up cards from "A0 K1 ...": value 2-9, T, J, Q, K, A, then the suit 0 to 3. */
    public static Carte[] cartes(String main) {
        Carte cartes[]=new Carte[5];
        for(int i=0;i<5;i++) {
            // Each card takes three characters: a rank, a suit digit, then a space. indexOf gives
            // 0 for '2', so adding 2 gives values 2 to 14; for example "T" is at index 8, giving
            // value 10.
            cartes[i]=new Carte("23456789TJQKA".indexOf(main.charAt(3*i))+2, main.charAt(3*i+1)-'0');
            cartes[i].visible=true;
        }
        return cartes;
    }

    static Joueur joueur(String main) {
        Joueur joueur=new Joueur();
        // A new player's monTas is null, so this first deal may draw from a pile an earlier player
        // left. It does make monTas equal to the shared pile, which forces the next deal to
        // rebuild it.
        joueur.tirerLesCartesDuTas();
        joueur.tirerLesCartesDuTas(); // its second deal takes a fresh pile, for the exchanges
        joueur.cartes=cartes(main);
        return joueur;
    }

    @Test
    public void handsRankByCategoryThenByTheCardsThatMakeThem() {
        // The hands are in strictly rising order, which tests both the category order and the ties
        // broken inside a category. For example, "K0 K1 A1 32 42" beats "K0 K1 21 32 42" on its
        // ace. The ace-low straight ranks below "20 31 42 53 60" because its ace counts as 1,
        // giving a top card of 5 against 6.
        String mains[]={
            "71 52 43 32 20", "A0 K1 90 51 32", "A0 K1 90 61 32", "20 21 72 83 90",
            "K0 K1 21 32 42", "K0 K1 A1 32 42", "30 31 22 23 A0", "K0 K1 30 31 20",
            "K0 K1 50 51 20", "20 21 22 K0 A1", "A0 21 32 43 50", "20 31 42 53 60",
            "A0 K1 Q2 J3 T0", "20 40 60 80 K0", "20 40 60 80 A0", "30 31 32 A0 A1",
            "40 41 42 20 21", "20 21 22 23 30", "A1 21 31 41 51", "T0 J0 Q0 K0 A0"};
        for(int i=1;i<mains.length;i++) {
            assertTrue(mains[i]+" > "+mains[i-1], joueur(mains[i]).meilleur(joueur(mains[i-1])));
            assertFalse(mains[i-1]+" < "+mains[i], joueur(mains[i-1]).meilleur(joueur(mains[i])));
        }
        // an exact tie is a win for neither
        assertFalse(joueur("A0 K1 90 51 32").meilleur(joueur("A2 K3 92 53 31")));
        assertFalse(joueur("A2 K3 92 53 31").meilleur(joueur("A0 K1 90 51 32")));
    }

    @Test
    public void noCardIsEverDealtTwiceInAHand() {
        Joueur ordinateur=new Joueur(), moi=new Joueur();
        for(int donne=0;donne<200;donne++) {
            // The computer deals first and rebuilds the shared pile, because its previous deal
            // used that same pile. The player then draws from the new pile, so all ten cards and
            // the later exchanges come from one deck.
            ordinateur.tirerLesCartesDuTas();
            moi.tirerLesCartesDuTas();
            moi.montrer();
            HashSet<Carte> vues=new HashSet<Carte>();
            for(int i=0;i<5;i++) {
                vues.add(moi.cartes[i]);
                moi.tourner(i);
            }
            assertEquals(5, moi.echangerCacheesManuellement());
            ordinateur.echangerEvalueesMauvaises();
            HashSet<Integer> cartes=new HashSet<Integer>();
            for(int i=0;i<5;i++) {
                assertFalse(vues.contains(moi.cartes[i]));
                assertTrue(moi.cartes[i].visible);
                // value*4+suit gives each of the 52 cards its own number, so a set of size 10
                // proves neither hand repeats a card.
                cartes.add(moi.cartes[i].valeur*4+moi.cartes[i].couleur);
                cartes.add(ordinateur.cartes[i].valeur*4+ordinateur.cartes[i].couleur);
            }
            assertEquals(10, cartes.size());
        }
    }

    @Test
    public void theComputerKeepsOnlyTheCardsOfItsCombination() {
        String mains[][]={{"K0 51 K2 73 90", "K0 K2"}, {"20 51 A2 73 90", "A2"},
            {"K0 Q0 Q1 K1 K2", "K0 Q0 Q1 K1 K2"}, {"50 51 52 53 90", "50 51 52 53"}};
        for(int m=0;m<mains.length;m++) {
            Joueur ordinateur=joueur(mains[m][0]);
            Carte avant[]=(Carte[])ordinateur.cartes.clone();
            // Kept cards are written as two characters plus a separator, so (length+1)/3 counts
            // them: "K0 K2" has 5 characters, giving 6/3 = 2 kept and 3 exchanged.
            assertEquals(mains[m][0], 5-(mains[m][1].length()+1)/3, ordinateur.echangerEvalueesMauvaises());
            for(int i=0;i<5;i++) {
                String carte=mains[m][0].substring(3*i,3*i+2);
                // A kept card stays the same object, while an exchanged slot gets a newly drawn
                // one, so identity shows which cards were replaced.
                assertEquals(carte, mains[m][1].contains(carte), avant[i]==ordinateur.cartes[i]);
            }
        }
    }

    @Test
    public void theComputerBetsFromItsHandAndTheAmounts() {
        Joueur paire=joueur("K0 51 K2 73 90"), full=joueur("K0 Q0 Q1 K1 K2");
        // The full house of kings opens at 6*20+13 = 133 and the pair of kings at 1*20+13 = 33. A
        // max of 5 caps both forms of mise.
        assertTrue(full.mise(999)>paire.mise(999));
        assertEquals(5, full.mise(5));
        assertEquals(5, full.mise(5,0));
        // a player who kept all five cards announces at least a straight: a pair folds
        assertEquals(0, paire.mise(999,0));
        assertTrue(paire.mise(999,3)>0);
        // with nothing left to bet, it folds
        assertEquals(0, full.mise(0,3));
        // a pair adds a quarter of its stack to call, not more
        assertTrue(paire.continuer(250));
        // With a stack of 1000 and category 1, the limit is 1000*2/8 = 250: 250*8 = 2000 passes,
        // while 251*8 = 2008 does not.
        assertFalse(paire.continuer(251));
    }
}
