package com.renririo.tripeaks.solitaire;

// Consumer that hands the owner's current screen to the applet once a boolean result arrives
public final class ValueHandler implements GS60_Android_Consumer
{
    public final BoardState owner;

    public ValueHandler(BoardState owner){this.owner = owner;}

    @Override
    public final void accept(Object result)
    {
        // The result is cast but never read. A non-Boolean result throws ClassCastException, and
        // the screen is not shown.
        Boolean value = (Boolean) result;
        GS60_Android_Main.applet.showScreen(this.owner.currentScreen);
    }
}
