/*
 * Produces numeric ticket strings from a timestamp. The static entry points format the current
 * time as a 17-digit string and pass it to the shared instance. Its random methods pick a key from
 * 0 to 9 and a seed from 0 to 99, run the digits through a Caesar built on the digit table with
 * that seed, and append the key and seed. The static methods synchronize on the class, which
 * serializes their use of the shared formatter.
 */
package cn.ralledor.utils.encode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RandomTicketNo {
    private Random random ;
    private String table;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    
    private static RandomTicketNo instance = new RandomTicketNo();
    
    public static RandomTicketNo getInstance(){
        return instance;
    }
    
    public static synchronized String random(){
        return instance.random(instance.sf.format(new Date()));
    }
    public static synchronized String random(int bit){
        return instance.random(instance.sf.format(new Date()),bit);
    }
    
    private RandomTicketNo(){
        random = new Random();
        table = "0123456789";
    }
    public String randomId(int id,int length){
        String num = String.format("%0" + length + "d",id);
        return random(num);
    }
    
    public String random(String source){
        int key = random.nextInt(10);
        int seed = random.nextInt(100);
        
        Caesar caesar = new Caesar(table,seed);
        String num = caesar.encode(key, source);
        // The key takes one digit and the seed is zero-padded to two digits (seed 7 becomes "07"),
        // so the last three characters always split back into key and seed.
        return num + String.format("%01d",key) + String.format("%02d",seed);
    }
    /**
     * 截取 source 从下标4到 bit 的部分后加密, 末尾附加 key(1位) 和 seed(2位)
     */
    public String random(String source, int bit) {
        // Keeps the timestamp characters from index 4 through index bit, so bit must lie between 3
        // and 16 or substring throws; with bit 8 the five digits after the year are kept.
        String num = source.substring(4, bit + 1);
        int key = random.nextInt(10);
        int seed = random.nextInt(100);
        
        Caesar caesar = new Caesar(table,seed);
        num = caesar.encode(key, num);
        return num + String.format("%01d",key) + String.format("%02d",seed);
    }
    
    public static void main(String[] args) {
        RandomTicketNo r = new RandomTicketNo();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        for(int i=0;i<30;i++){
            String source = sf.format(new Date());
            System.out.println(r.random(source,8));
        }
    }
}
