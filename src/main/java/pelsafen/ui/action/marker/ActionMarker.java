/*
 * Declares no members, so implementing it only tags a class with this type.
 */
package pelsafen.ui.action.marker;

public interface ActionMarker {

}
