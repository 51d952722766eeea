/*
 * Groups the integer-coded enums shared by the realtime models. Each constant carries the number
 * used in data and exposes it through getValue, or through value() for Status. ListSortSelected
 * also drives list sorting: CheckListComparator tests its values to pick a column and direction,
 * and its toggle methods compute the next state when a column is chosen again.
 */
package com.norsarel.pcr.pulse.realtime.model;

public class Realtime {

    public enum ListSortSelected {
        /**
         * Odd values 1, 3, 5 and 7 are the Up states, and the even value after each is the Down
         * state of the same column. Default (0) selects neither.
         */
        Default(0), Column1UpSelected(1), Column1DownSelected(2), Column2UpSelected(3), Column2DownSelected(4), Column3UpSelected(
                5), Column3DownSelected(6), Column4UpSelected(7), Column4DownSelected(8);
        private int value;

        ListSortSelected(int value) {
            this.setValue(value);
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Searches all constants in order; a value with no matching constant, such as 9, returns
         * null.
         */
        public static ListSortSelected getListSortSelected(int value) {
            ListSortSelected[] allselected = ListSortSelected.values();

            for (ListSortSelected i : allselected) {
                if (i.getValue() == value)
                    return i;
            }
            return null;
        }

        private static boolean isUp(ListSortSelected selected) {
            return (selected == Column1UpSelected || selected == Column2UpSelected ||
                    selected == Column3UpSelected || selected == Column4UpSelected);
        }

        /**
         * Flips between Up and Down within the same column, so Column2UpSelected becomes
         * Column2DownSelected and back. Default matches no case and yields null, and a null
         * argument makes the enum switch throw NullPointerException.
         */
        public static ListSortSelected toggle(ListSortSelected selected) {
            ListSortSelected newSelected = null;
            switch (selected) {
                case Column1DownSelected:
                case Column1UpSelected:
                    newSelected = isUp(selected) ? Column1DownSelected : Column1UpSelected;
                    break;
                case Column2DownSelected:
                case Column2UpSelected:
                    newSelected = isUp(selected) ? Column2DownSelected : Column2UpSelected;
                    break;
                case Column3DownSelected:
                case Column3UpSelected:
                    newSelected = isUp(selected) ? Column3DownSelected : Column3UpSelected;
                    break;
                case Column4DownSelected:
                case Column4UpSelected:
                    newSelected = isUp(selected) ? Column4DownSelected : Column4UpSelected;
                    break;
            }
            return newSelected;
        }

        /* selected is the current state and other is the new state */
        public static ListSortSelected toggle(ListSortSelected selected, ListSortSelected other) {
            ListSortSelected newSelected = null;
            // Choosing the current state again flips its direction, while any other choice is
            // taken as is. From Column2UpSelected, choosing Column2UpSelected gives
            // Column2DownSelected, and choosing Column3DownSelected gives Column3DownSelected. If
            // both are Default, the one-argument toggle returns null.
            if (selected.getValue() == other.getValue()) {
                newSelected = toggle(getListSortSelected(other.getValue()));
            } else {
                newSelected = getListSortSelected(other.getValue());
            }

            return newSelected;
        }
    }

    /**
     * Numeric codes for temperature units, where 0 means the unit is unknown.
     */
    public enum TemperatureUnitOfMeasure {

        Unknown(0), Fahrenheit(1), Celsius(2);

        private int value;

        TemperatureUnitOfMeasure(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Numeric codes for fuel volume units, where 0 means the unit is unknown.
     */
    public enum FuelUnitOfMeasure {

        Unknown(0), Gallons(1), Liters(2);

        private int value;

        FuelUnitOfMeasure(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Codes for the level at which a discount applies.
     */
    public enum DiscountLevel {
        Item(0), Transaction(1), AutoCombo(2);

        private int value;

        DiscountLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes for the kind of discount.
     */
    public enum DiscountType {
        Normal(0), Comp(1), Coupon(2), ManufacturerCoupon(3), Employee(4);

        private int value;

        DiscountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes for transaction metrics; numbering starts at 1, not 0.
     */
    public enum TransactionMetricType {
        ItemVoid(1), PriceOverride(2), PennySale(3), OfflineApprovals(4), PricePromotion(5);

        private int value;

        TransactionMetricType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes for the scope of a query.
     */
    public enum QueryType {
        All(0), Transaction(1), Summary(2);

        private int value;

        QueryType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes for how a check ended.
     */
    public enum CheckType {
        Normal(0), Voided(1), Refunded(2), NoSale(3);

        private int value;

        CheckType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TenderType {
        /**
         * Tender codes run from 0 (Generic) to 18 (ManualImprint) without gaps.
         */
        Generic(0), Cash(1), Credit(2), Debit(3), GiftCard(4), Check(5), ACH(6), EBT(7), FoodStamps(8), MoneyOrder(9), Fleet(
                10), Prepaid(11), SmartCard(12), HouseAccount(13), DriveOff(14), PumpTest(15), GiftCertificate(16), Coupon(17), ManualImprint(
                18);

        TenderType(int value) {
            setValue(value);
        }

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum ItemType {
        /**
         * History compares ItemTypeTotal names with these constant names (Fuel, Regular,
         * DepartmentSale), so renaming one of those constants changes which totals are summed.
         */
        Regular(0), Fuel(1), Carwash(2), Fee(3), Lottery(4), Lotto(5), MoneyOrder(6), PrepaidCard(7), GiftCard(8), BottleDeposit(
                9), FuelPrepay(10), LotteryWinner(11), LottoWinner(12), Unidentified(13), DepartmentSale(14);

        ItemType(int value) {
            setValue(value);
        }

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum HistoryType {
        /**
         * History compares ItemTypeTotal.getHistoryType against the codes of Current (0) and
         * AvgFourWeeks (3).
         */
        Current(0), Hist7(1), Hist364(2), AvgFourWeeks(3), FourWeekForecast(4);

        int value;

        HistoryType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Status {
        Offline(0), Online(1), ExportError(2);

        private int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Unlike the other enums here, Status exposes its code through value() rather than
         * getValue().
         */
        public int value() {
            return value;
        }
    }

}
