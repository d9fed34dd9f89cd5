/*
 * Empty type with no members; DatePickerAdapter's constructor accepts one but does not keep it.
 */
package app.common.picker;

public class PickerBase {

}
