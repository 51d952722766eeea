/*
 * Jackson binding for a response that holds an array of checks under "Checks" and a summary object
 * under "Summary"; the nested Summary carries only the sales total.
 */
package com.norsarel.pcr.pulse.realtime.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Root class for returning a set of checks
 */
public class ChecksSummary {
    @JsonProperty("Checks")
    private Check[] checks;

    @JsonProperty("Summary")
    private Summary summary;

    public Check[] getChecks() {
        return checks;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setChecks(Check[] checks) {
        this.checks = checks;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    /**
     * Summary of a set of checks
     */
    public static class Summary {
        /**
         * Bound from "SalesTotal". Because it is a primitive double, it reads 0.0 when the key is
         * absent.
         */
        @JsonProperty("SalesTotal")
        private double salesTotal;

        public double getSalesTotal() {
            return salesTotal;
        }

        public void setSalesTotal(double salesTotal) {
            this.salesTotal = salesTotal;
        }
    }

}
