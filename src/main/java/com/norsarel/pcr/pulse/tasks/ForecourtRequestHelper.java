/*
 * Extends the base parameters with forecourt device fields and stacks two check list variants on
 * top, forming the chain BaseTaskParameters, ForecourtParameters, CheckListType,
 * ExtendedCheckListType. Each level only adds fields with plain getters and setters, so a deeper
 * type carries every field above it. Creating these inner classes needs a ForecourtRequestHelper
 * instance, which also supplies the enclosing instance that their base inner class requires.
 */
package com.norsarel.pcr.pulse.tasks;

public class ForecourtRequestHelper extends BaseRequestHelper {
	
	public class ForecourtParameters extends BaseTaskParameters {
        /**
         * The explicit 0 and null initializers match Java's defaults, so fields declared without
         * them, such as hoseNumber, start at the same values.
         */
        private int deviceAddress = 0;
        private int deviceType = 0;
        private int fuelingPointNumber = 0;
        private int hoseNumber;
        private String hourSegment = null;
        private int status;
        private int terminalID;

        public int getDeviceAddress() {
            return deviceAddress;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public int getFuelingPointNumber() {
            return fuelingPointNumber;
        }

        public int getHoseNumber() {
            return hoseNumber;
        }

        public String getHourSegment() {
            return hourSegment;
        }

        public int getStatus() {
            return status;
        }

        public int getTerminalID() {
            return terminalID;
        }

        public void setDeviceAddress(int deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setFuelingPointNumber(int fuelingPointNumber) {
            this.fuelingPointNumber = fuelingPointNumber;
        }

        public void setHoseNumber(int hoseNumber) {
            this.hoseNumber = hoseNumber;
        }

        public void setHourSegment(String hourSegment) {
            this.hourSegment = hourSegment;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTerminalID(int terminalID) {
            this.terminalID = terminalID;
        }
    }

    /**
     * Distinct from the RealTimeRequestHelper type of the same name, which lacks the forecourt
     * fields.
     */
    public class CheckListType extends ForecourtParameters {

        private int filter;

        public int getFilter() {
            return filter;
        }

        public void setFilter(int filter) {
            this.filter = filter;
        }
    }
    /**
     * itemGroup is a separate int field from the inherited Integer itemGroupId; setting one leaves
     * the other unchanged.
     */
    public class ExtendedCheckListType extends CheckListType {
        private int itemGroup;
        private int type;

        public int getItemGroup() {
            return itemGroup;
        }

        public int getType() {
            return type;
        }

        public void setItemGroup(int itemGroup) {
            this.itemGroup = itemGroup;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


}
