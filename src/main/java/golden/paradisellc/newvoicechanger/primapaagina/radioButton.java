/*
 * Declares an empty public class with no fields or methods.
 */
package golden.paradisellc.newvoicechanger.primapaagina;

public class radioButton {
}
