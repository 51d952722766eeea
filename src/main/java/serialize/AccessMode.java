/*
 * Tells whether a mapped member is reached as a field or as a property; FieldMapping uses FIELD by
 * default.
 */
package serialize;

public enum AccessMode {

    FIELD,

    PROPERTY;
}
