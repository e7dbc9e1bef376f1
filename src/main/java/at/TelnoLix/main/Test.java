/*
 * Prints the result of Utils.sanitizeString for one fixed sample string.
 */
package at.TelnoLix.main;

public class Test {
    public static void main(String[] args) {
        String s = "bla bla blub wurst";
        System.out.println(Utils.sanitizeString(s));
    }

    
}
