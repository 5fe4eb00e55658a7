/*
 * Wraps a value whose form depends on kind: 0 reads a Boolean, 1 a Long and 2 a String from a
 * GS60_Android_Supplier, 3 turns a supplied Long into decimal text, and 4 holds the String itself.
 * Each accessor answers only for its own kinds and returns false, 0 or "" otherwise. unwrap calls
 * the supplier once and returns a fixed snapshot, or this for any other kind.
 */
package com.renririo.tripeaks.solitaire;

public final class SuppliedValue extends PlayState {

    public final int kind;
    public final Object supplier;

    public SuppliedValue(Object sup, int kind) {
        this.kind = kind;
        supplier = sup;
    }

    @Override
    public final boolean isFinished() {
        switch (kind) {
            case 0:
                // Each cast assumes the supplier returns the boxed type for its kind; a null
                // result fails when unboxed.
                return (Boolean) ((GS60_Android_Supplier) supplier).get();
            default:
                return false;
        }
    }

    @Override
    public final long getTimestamp() {
        switch (kind) {
            case 1:
                return (Long) ((GS60_Android_Supplier) supplier).get();
            default:
                break;
        }
        return 0L;
    }

    @Override
    public final String getLabel() {
        switch (kind) {
            case 2:
                return (String) ((GS60_Android_Supplier) supplier).get();
            case 3:
                StringBuffer sb = new StringBuffer(1024);
                // A supplied 42 gives "42".
                long val = (Long) ((GS60_Android_Supplier) supplier).get();
                sb.setLength(0);
                sb.append(val);
                return sb.toString();
            case 4:
                return (String) supplier;
        }
        return "";
    }

    @Override
    public final PlayState unwrap() {
        switch (kind) {
            case 0: {
                boolean val = isFinished();
                return new BoolValue(val);
            }
            case 1: {
                long val = getTimestamp();
                return new LongValue(val);
            }
            case 2: {
                String str = getLabel();
                return new SuppliedValue(str, 4);
            }
            case 3: {
                String str = getLabel();
                return new SuppliedValue(str, 4);
            }
            default:
                break;
        }
        return this;
    }

}
