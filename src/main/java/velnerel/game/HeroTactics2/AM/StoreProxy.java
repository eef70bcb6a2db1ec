package velnerel.game.HeroTactics2.AM;

/** A purchase request: the product id and its item name. */
public class StoreProxy {
	public String strPID;
	public String strItemName;
}
