/*
 * Runs a hand of five-card draw poker between the player and the computer, with all game state
 * kept in static fields that the UI reads. nouvellePartie takes the antes, deals, and opens with
 * the computer's bet. Each later call to miser handles one player bet. The computer either folds
 * or calls, and phase moves from 1 through the card exchange to 2, then to the showdown at 3, or
 * to 4 when someone folds. Once a hand ends, the pot goes into the winner's stack. If the loser's
 * stack is then empty, both stacks restart at 1000.
 */
package Poker;

import sys.Sound;

public class Jeu {
    public static Joueur ordinateur=new Joueur();
    public static Joueur moi=new Joueur();
    /**
     * Whenever a hand ends, the pot is emptied into the winner's stack, so it is 0 between hands.
     */
    public static int pot=0;
    /**
     * Besides the listed values, 0 means no hand has started yet and 4 means someone folded.
     */
    public static int phase=0; // 1 = premier change, 2 = 2 changes, 3 = abattre
    /**
     * Amount the player must stake to call the computer's latest bet; anything above it is a raise
     * the computer has to match.
     */
    public static int minimumMise;
    public static String ordinateurStatus;
    public static String moiStatus;
    
    /**
     * Smaller of the two stacks, for example 40 when the player has 40 and the computer 90; it is
     * passed to ordinateur.mise.
     */
    private static int maximumMise() {
        if(moi.tapis<ordinateur.tapis) return moi.tapis;
        else return ordinateur.tapis;
    }
    
    /**
     * Both antes come off before the computer bets, so maximumMise sees the stacks after the
     * antes; the opening bet is returned so the UI can prefill the bet field.
     */
    public static int nouvellePartie() { // return ordinateur mise
        phase=1;
        ordinateur.retirerArgent(1);
        moi.retirerArgent(1);
        pot=2;
        ordinateur.tirerLesCartesDuTas();
        moi.tirerLesCartesDuTas();
        moi.montrer();
        // The computer's opening bet becomes the minimum the player must stake in the first round.
        minimumMise=ordinateur.mise(maximumMise());
        ordinateur.retirerArgent(minimumMise);
        pot+=minimumMise;
        ordinateurStatus="Je mise "+Integer.toString(minimumMise)+"€, il me reste"+ordinateur.tapis+"€, le pot est de "+pot+"€";
        moiStatus="Vous avez "+moi.tapis+"€, retournez les cartes à échanger et misez, ou couchez-vous";
        return minimumMise;
    }
    
    private static void ordinateurGagne() {
        ordinateurStatus="Je gagne "+Integer.toString(pot)+"€";
        ordinateur.deposerArgent(pot);
        pot=0;
    }
    private static void moiGagne() {
        moiStatus="Bravo, vous gagnez "+Integer.toString(pot)+"€";
        moi.deposerArgent(pot);
        pot=0;
        Sound.play("/Poker/APP01");
    }
    
    /**
     * The player takes the pot before phase becomes 4; if the computer is left with nothing, both
     * stacks restart at 1000 and its status text is replaced.
     */
    private static void ordinateurAbandonner() {
        ordinateurStatus="Je me couche";
        moiGagne();
        phase=4;
        if(ordinateur.tapis==0) {
            ordinateurStatus="Je suis ratissé, bravo, on recommence";
            ordinateur.tapis=1000;
            moi.tapis=1000;
        }
    }

    /**
     * Mirror of ordinateurAbandonner: the computer takes the pot, and an empty player stack
     * restarts both stacks at 1000.
     */
    public static void moiAbandonner() {
        moiStatus="Poule mouillée !";
        ordinateurGagne();
        phase=4;
        if(moi.tapis==0) {
            moiStatus="Vous êtes ratissé, on recommence";
            ordinateur.tapis=1000;
            moi.tapis=1000;
        }
    }

    /**
     * The result is what the UI writes back into the bet field: the nearest allowed amount after a
     * rejected bet, the computer's next bet after the first round, or 0 once the hand ends.
     */
    public static int miser(int mise) { // return ordinateur mise
        // Bets are accepted only during the two betting rounds, phases 1 and 2.
        if(phase<1) return 0;
        if(phase>2) return 0;
        // Checks run in this order; with minimumMise 10, player stack 50 and computer stack 30, a
        // bet of 5 returns 10, 60 returns 50, and 45 returns 40 because its raise of 35 exceeds
        // 30.
        if(mise<minimumMise) { moiStatus="Vous ne pouvez miser moins"; return minimumMise; }
        if(mise>moi.tapis) { moiStatus="Vous n'avez pas assez d'argent"; return moi.tapis; }
        if(mise-minimumMise>ordinateur.tapis) { moiStatus="Gentleman, ne dépassez pas mon tapis"; return ordinateur.tapis+minimumMise; }
        moi.retirerArgent(mise);
        pot+=mise;
        // Second round: the computer matches the raise or folds, then the hands are compared at
        // once.
        if(phase==2) {
            if(!ordinateur.continuer(mise-minimumMise)) { // abandonne
                ordinateurAbandonner();
                return 0;
            }
            // The computer pays only the raise: with minimumMise 10 and a bet of 25 it adds 15, so
            // the pot grows by 40 in this call.
            ordinateur.retirerArgent(mise-minimumMise);
            pot+=mise-minimumMise;
            phase=3;
            // Showdown; the loser's stack is checked only after the pot has moved to the winner.
            if(moi.meilleur(ordinateur)) {
                moiGagne();
                ordinateurStatus="J'ai perdu";
                if(ordinateur.tapis==0) {
                    ordinateurStatus="Je suis ratissé, bravo, on recommence";
                    ordinateur.tapis=1000;
                    moi.tapis=1000;
                }
            } else {
                ordinateurGagne();
                moiStatus="Perdu !";
                if(moi.tapis==0) {
                    moiStatus="Vous êtes ratissé, on recommence";
                    ordinateur.tapis=1000;
                    moi.tapis=1000;
                }
            } 
            return 0;
        }
        // First round: once the computer has matched any raise, both sides exchange cards and the
        // computer places the second-round bet.
        if(!ordinateur.continuer(mise-minimumMise)) { // abandonne
            ordinateurAbandonner();
            return 0;
        }
        ordinateur.retirerArgent(mise-minimumMise);
        pot+=mise-minimumMise;
        // The number of cards the player exchanged is passed to the computer's second bet.
        int moiEchanges=moi.echangerCacheesManuellement();
        int ordinateurEchanges=ordinateur.echangerEvalueesMauvaises();
        minimumMise=ordinateur.mise(maximumMise(),moiEchanges);
        // A zero second bet is how the computer folds after the exchange, unless a stack is empty
        // and nothing more can be bet.
        if(minimumMise==0 && maximumMise()>0) { // abandonne
            ordinateurAbandonner();
            return 0;
        }
        else { 
            ordinateur.retirerArgent(minimumMise);
            pot+=minimumMise;
            // Phase 2 is set only after the computer's second bet is in the pot.
            phase=2;
            ordinateurStatus="J'échange "+Integer.toString(ordinateurEchanges)+",je mise "+Integer.toString(minimumMise)+"€, il me reste "+Integer.toString(ordinateur.tapis);
            moiStatus="Vous avez "+moi.tapis+"€, misez, ou couchez-vous";
            return minimumMise;
        }
    }
}
