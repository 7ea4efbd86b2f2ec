/*
 * Builds the database root address by joining six preff strings in order.
 */
package s.com.musclegain2019tips;

public class f_link {

    public static String link=preff.link1+preff.link2+preff.link3+preff.link4+preff.link5+preff.link6;
}
