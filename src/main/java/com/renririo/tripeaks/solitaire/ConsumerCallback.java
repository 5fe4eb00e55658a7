/*
 * Returns from the score screen once an ad show reports its result. It ignores the Boolean and
 * opens the screen's returnScreen, or the applet's actionState when none is set.
 */
package com.renririo.tripeaks.solitaire;

public final class ConsumerCallback implements GS60_Android_Consumer {
   public final ScoreScreen holder;

   public ConsumerCallback(ScoreScreen screen) {
      this.holder = screen;
   }

   @Override
   public final void accept(Object value) {
      // A value that is not a Boolean makes this cast throw.
      Boolean result = (Boolean)value;
      ScoreScreen scoreScreen = this.holder;
      scoreScreen.getClass();
      GameApplet gameApplet = GS60_Android_Main.applet;
      BaseScreen returnScreen = scoreScreen.returnScreen;
      BaseScreen nextScreen;
      if (returnScreen == null) {
         nextScreen = gameApplet.actionState;
      } else {
         nextScreen = returnScreen;
      }

      gameApplet.showScreen(nextScreen);
   }
}
