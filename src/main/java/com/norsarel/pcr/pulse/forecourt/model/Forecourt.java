/*
 * Groups the integer-coded enums used by the forecourt models. Each constant passes an explicit
 * int to its constructor, and a getter returns it, so a code can differ from the constant's
 * ordinal position and the codes need not be contiguous. Only ListSortSelected and DeviceType
 * offer a lookup from an int back to a constant, and both return null when nothing matches.
 */
package com.norsarel.pcr.pulse.forecourt.model;

public class Forecourt {
	
	/**
	 * Status reads its code through value(), while the other enums here use getValue().
	 */
	public static enum Status {
		Offline (0),
		Online (1),
		ExportError (2),
		OfflineNoData (3);
		
		private int value;
		
		Status(int value) {
			this.value = value;
		}
		
		public int value() { return value; }
	}
	
	public enum HistoryType {
		Current (0),
		Hist7 (1),
		Hist364 (2),
		AvgFourWeeks (3),
		FourWeekForecast (4);
		
		/**
		 * This field is package-private and not final, so code in this package can read or assign
		 * it directly.
		 */
		int value;
		HistoryType(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	

	public enum ItemType {
		Regular (0),
		Fuel (1),
		Carwash (2),
		Fee (3),
		Lottery (4),
		Lotto (5),
		MoneyOrder (6),
		PrepaidCard (7),
		GiftCard (8),
		BottleDeposit (9),
		FuelPrepay (10),
		LotteryWinner (11),
		LottoWinner (12);
		
		/**
		 * setValue is public, so any caller can change a constant's code at runtime. Because each
		 * enum constant is a single shared instance, every user of that constant sees the change.
		 * The same holds for the other enums here that expose setValue.
		 */
		private int value;
		ItemType(int value) {
			setValue(value);
		}
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
	}

	public enum TenderType {
		Generic (0),
		Cash (1),
		Credit (2),
		Debit (3),
		GiftCard (4),
		Check (5),
		ACH (6),
		EBT (7),
		FoodStamps (8),
		MoneyOrder (9),
		Fleet (10),
		Prepaid (11),
		SmartCard (12),
		HouseAccount (13),
		DriveOff (14),
		PumpTest (15),
		GiftCertificate (16),
		Coupon (17),
		ManualImprint (18);

		private int value;
		TenderType (int value) { setValue(value); }

		public int getValue() { return value; }
		public void setValue(int value) {
			this.value = value;
		}
	}

	public enum CheckType {
		Normal (0),
		Voided (1),
		Refunded (2),
		NoSale (3);
		
		private int value;
		CheckType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}

	public enum DiscountType {
		Normal (0),
		Comp (1),
		Coupon (2),
		ManufacturerCoupon (3),
		Employee (4);
		
		private int value;
		DiscountType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}

	public enum DiscountLevel {
		Item (0),
		Transaction (1),
		AutoCombo (2);
		
		private int value;
		DiscountLevel(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		
	}
	
	public enum ListSortSelected {
		Default (0),
		Column1UpSelected (1),
		Column1DownSelected (2),
		Column2UpSelected (3),
		Column2DownSelected (4),
		Column3UpSelected (5),
		Column3DownSelected (6),
		Column4UpSelected (7),
		Column4DownSelected (8);
		
		private int value;
		
		ListSortSelected (int value) {
			setValue(value);
		}
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		/**
		 * match is an instance method, so it must be called on some constant. For example,
		 * Default.match(4) scans values() and returns Column2DownSelected, while an int with no
		 * constant, such as 9, gives null.
		 */
		public ListSortSelected match(int selectedValue) {
		    for(ListSortSelected v : values()) if(v.getValue() == selectedValue) return v;
		    return null;
		}

	}

	public enum TerminalRole {

		TerminalRoleUnknown (0),
		TerminalRolePOS (1),
		TerminalRoleFuelController (2),
		TerminalRoleSiteController (3),
		TerminalRoleKitchenProductionSystem (4),
		TerminalRoleCustomerSelfService (5);

		private int value;

		TerminalRole (int value) {
			setValue(value);
		}
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
	}

	public enum CustomerTransactionStatusType {

		CustomerTransactionStatus_Unknown (0),
		CustomerTransactionStatus_Success (1),
		CustomerTransactionStatus_Canceled (2),
		CustomerTransactionStatus_TimedOut (3),
		CustomerTransactionStatus_HWFailure (4);
		private int value;

		CustomerTransactionStatusType (int value) { setValue(value); }

		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
	}
	
	public enum DeviceEventType {

		DeviceEventType_Unknown (0),
		DeviceEventType_Online (1),
		DeviceEventType_Offline (2),
		DeviceEventType_SwipeOk (3),
		DeviceEventType_SwipeError (4),
		DeviceEventType_PrinterOk (5),
		DeviceEventType_PrinterError (6),
		DeviceEventType_PrinterPaperJam (7),
		DeviceEventType_PrinterPaperOut (8),
		DeviceEventType_PrinterPaperLow (9),
		DeviceEventType_ErrorNoResponse (10),
		DeviceEventType_ErrorNotSupported (11),
		/**
		 * The codes jump from 11 to 100000, so this constant's ordinal() is 12 while getValue() is
		 * 100000.
		 */
		DeviceEventType_ErrorInvalidTank (100000);


		private int value;
		DeviceEventType (int value) { setValue(value); }

		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
	}

	public enum DeviceType {

		/**
		 * Numbering starts at 1, not 0, and jumps to 100000 at DeviceType_Pump, so ordinal()
		 * cannot stand in for the code.
		 */
		DeviceType_Printer (1),
		DeviceType_MSR (2),
		DeviceType_Pump (100000),
		DeviceType_ICR (100001),
		DeviceType_Tank (100002),
		DeviceType_CarwashController (100003);

		private int value;

		DeviceType (int value) { setValue(value); }

		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}

		/**
		 * Linear scan over values(). getDeviceType(100003) returns DeviceType_CarwashController,
		 * while 0 or 3 return null because no constant holds them, so callers must handle null.
		 */
		public static DeviceType getDeviceType(int value) {
			for(DeviceType v : values()) {
				if(value == v.getValue()) return v;
			}
			return null;
		}
	}
}
