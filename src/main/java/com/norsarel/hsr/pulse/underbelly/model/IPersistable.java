package com.norsarel.hsr.pulse.underbelly.model;

/**
 * Contract for objects that state how and where they are stored.
 */
public interface IPersistable<IdType> {
    enum PersistenceType {
        /**
         * ORMLite persistence using Dao, etc...
         */
        ORMLite,
        /**
         * Self-persistence (handles itself)
         */
        Self,
        /**
         * SimpleXML persistence
         */
        SimpleXML
    }

    /**
     * Defines the underlying database framework
     *
     * @return type of persistence of this object
     */
    PersistenceType persistObject();

    /**
     * Delete all objects of this kind from the database
     */
    PersistenceType deleteAllFromDb();

    /**
     * The database this should be persisted to
     *
     * @return database helper class
     */
    Class<? extends DatabaseHelper> myDatabaseHelper();
}
