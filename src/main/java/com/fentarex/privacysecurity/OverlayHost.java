/*
 * Single callback contract: implementers update themselves when refresh is called.
 */
package com.fentarex.privacysecurity;

public interface OverlayHost {
   void refresh();
}
