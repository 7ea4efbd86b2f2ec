/*
 * Holds one list row of id, number and amount; number and amount are read back through getHadding
 * and getMessage, and id has no getter.
 */
package s.com.musclegain2019tips;

public class Notif_Listdata {
    String id, number, amount;

    public Notif_Listdata(String id, String number, String amount) {
        this.id = id;
        this.number = number;
        this.amount = amount;
    }

    public String getHadding() {
        return number;
    }

    public String getMessage() {
        return amount;
    }
}
