package unnamed;

public abstract class SharedHolders {

   public static final ValueHolder first;
   public static final ValueHolder second;

   static {
      // Initializers run in the order written: 3, 0, 1, then 2.
      ValueHolders.of(new HolderInitializer(3));
      first = ValueHolders.of(new HolderInitializer(0));
      second = ValueHolders.of(new HolderInitializer(1));
      int ignored = SharedConstants.value;
      ValueHolders.of(new HolderInitializer(2));
   }
}
